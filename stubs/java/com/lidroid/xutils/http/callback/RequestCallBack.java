// Stand-in for xUtils 2 (com.lidroid.xutils): the callback of HttpUtils.send, always run on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Runs after HttpHandler.cancel(); onSuccess/onFailure then never run. */
    public void onCancelled() {
    }

    /** Upload progress of the request body, in bytes. */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
