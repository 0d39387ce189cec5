// Stand-in for xUtils 2 (com.lidroid.xutils): holds the request method enum.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
