// Stand-in for xUtils 2's ResponseStream: the body of a response received by sendSync.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ResponseStream {

    private final HttpURLConnection conn;

    ResponseStream(HttpURLConnection conn) {
        this.conn = conn;
    }

    public String readString() throws IOException {
        try {
            return HttpHandler.readBody(conn, null);
        } finally {
            conn.disconnect();
        }
    }
}
