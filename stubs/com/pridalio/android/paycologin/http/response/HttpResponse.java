// Stand-in for the PAYCO login SDK's HTTP response: status and body, read as a PAYCO API result.
package com.pridalio.android.paycologin.http.response;

import com.pridalio.android.paycologin.http.JsonParsable;
import com.pridalio.android.paycologin.http.api.result.ApiResult;
import com.pridalio.android.paycologin.http.api.result.PaycoApiResult;

public class HttpResponse<T> {
    private final int code;
    private final String message;
    private final String body;

    public HttpResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ApiResult<T> getResult(JsonParsable<T> parser) {
        return new PaycoApiResult<T>(body, parser);
    }
}
