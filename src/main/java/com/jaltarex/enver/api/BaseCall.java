package com.jaltarex.enver.api;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class BaseCall extends Callback<CallBackModule> {
    @Override
    public CallBackModule parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once, as a string. A body that is not a JSON object makes the
        // CallBackModule constructor throw.
        return new CallBackModule(response.body().string());
    }
}
