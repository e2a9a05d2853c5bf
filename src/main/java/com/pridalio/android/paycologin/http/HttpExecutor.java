/*
 * Contract for running an HttpRequest and turning its response into an ApiResult through a
 * JsonParsable and a ResponseFactory: execute blocks and throws on I/O or HTTP failure, while
 * executeAsync returns at once and reports the outcome to an OnResponseListener.
 */
package com.pridalio.android.paycologin.http;

import com.pridalio.android.paycologin.http.api.result.ApiResult;
import com.pridalio.android.paycologin.http.request.HttpRequest;
import com.pridalio.android.paycologin.http.response.factory.ResponseFactory;

import java.io.IOException;

public interface HttpExecutor {
    interface OnResponseListener<T> {
        void onSuccess(ApiResult<T> response);
        void onFailure(Exception exception);
    }

    <T> ApiResult<T> execute(HttpRequest request, JsonParsable<T> parsable, ResponseFactory<T> responseFactory) throws IOException, HttpException;
    <T> void executeAsync(HttpRequest request, JsonParsable<T> parsable, ResponseFactory<T> responseFactory, OnResponseListener<T> onResponseListener);
}
