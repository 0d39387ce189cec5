// Stand-in for xUtils 2 (com.lidroid.xutils): asynchronous HTTP client over HttpURLConnection.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Each send runs on its own worker thread; its callbacks arrive on the main looper after send
 * returns. Nothing is cached.
 */
public class HttpUtils {
    private final int timeoutMs;

    public HttpUtils(int connTimeoutMs) {
        this.timeoutMs = connTimeoutMs;
    }

    /** Nothing is cached here, so any expiry means no caching. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMs) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, timeoutMs);
        Thread worker = new Thread(handler, "HttpUtils");
        worker.setDaemon(true);
        worker.start();
        return handler;
    }
}
