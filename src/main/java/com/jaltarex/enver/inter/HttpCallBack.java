package com.jaltarex.enver.inter;

import com.jaltarex.enver.api.CallBackModule;

public interface HttpCallBack {
    /**
     * A failed status also arrives here, so callers check isSuccess first.
     */
    void onResponse(CallBackModule result);

    void onFailure(String message);
}
