/* Replacement for the okhttputils library: enqueues a request and hands the result to a Callback on the main thread. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The id is always 0 here; okhttputils passes the id set on the builder.
                utils.runOnMain(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) throw new IOException("Canceled!");
                    if (!response.isSuccessful())
                        throw new IOException("request failed , reponse's code is : " + response.code());
                    T result = callback.parseNetworkResponse(response, 0);
                    utils.runOnMain(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    utils.runOnMain(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
