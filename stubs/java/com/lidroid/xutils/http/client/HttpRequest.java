// Stand-in for xUtils 2's HttpRequest: only the request methods the project sends.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
