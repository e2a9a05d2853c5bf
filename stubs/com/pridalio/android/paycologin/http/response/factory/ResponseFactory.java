// Stand-in for the PAYCO login SDK's response factory contract (HttpManager hands it status, message and body).
package com.pridalio.android.paycologin.http.response.factory;

import com.pridalio.android.paycologin.http.response.HttpResponse;

public interface ResponseFactory<T> {
    HttpResponse<T> newResponse(int code, String message, String body);
}
