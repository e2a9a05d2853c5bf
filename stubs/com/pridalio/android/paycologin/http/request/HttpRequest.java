// Stand-in for the PAYCO login SDK's HTTP request: what the bundled HttpManager sends.
package com.pridalio.android.paycologin.http.request;

import java.util.Map;

public class HttpRequest {
    private static final int TIMEOUT_MILLIS = 10000;

    private final String method;
    private final String path;
    private final Map<String, String> queryParameters;
    private final Map<String, String> headers;
    private final String body;

    public HttpRequest(String method, String path, Map<String, String> queryParameters, Map<String, String> headers, String body) {
        this.method = method;
        this.path = path;
        this.queryParameters = queryParameters;
        this.headers = headers;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public int getReadTimeout() {
        return TIMEOUT_MILLIS;
    }

    public int getConnectTimeout() {
        return TIMEOUT_MILLIS;
    }
}
