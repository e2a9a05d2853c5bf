/*
 * Holds the immutable result of one HttpRequest2 run: status code, body text, header map and an
 * error flag. Failure results carry the failure name as body and no headers.
 */
package com.minevel.aiqua.sdk.internal;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse2 {
    final HttpRequest2 request;
    final int statusCode;
    final String body;
    final Map headerMap;
    final boolean error;

    private HttpResponse2(HttpRequest2 request, String body, int statusCode, Map headers, boolean error) {
        this.request = request;
        this.statusCode = statusCode;
        this.body = body;
        if (headers != null) {
            this.headerMap = new HashMap(headers);
        } else {
            this.headerMap = null;
        }

        this.error = error;
    }

    static HttpResponse2 create(HttpRequest2 request, String body, int statusCode, Map headers, boolean error) {
        return new HttpResponse2(request, body, statusCode, headers, error);
    }

    public Map getHeaders() {
        // Returns a new copy on each call so callers cannot change the stored map; null stays null
        // for error results.
        return this.headerMap == null ? null : new HashMap(this.headerMap);
    }

    public String getBody() {
        return this.body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

}
