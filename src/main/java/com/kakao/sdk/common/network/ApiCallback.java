/*
 * Adapts Retrofit's two-callback interface into a single onComplete(result, error) call for
 * subclasses. A response with a non-null body is logged and delivered as the result. Any other
 * response is wrapped in an HttpException, turned by Companion.translateError into an ApiError
 * when its error body parses, and then routed through onFailure. onFailure unwraps a KakaoSdkError
 * cause so subclasses receive it rather than its wrapper, logs the error, and reports a null
 * result.
 */
package com.kakao.sdk.common.network;

import com.kakao.sdk.common.model.ApiError;
import com.kakao.sdk.common.model.ApiErrorCause;
import com.kakao.sdk.common.model.ApiErrorResponse;
import com.kakao.sdk.common.model.KakaoSdkError;
import com.kakao.sdk.common.util.KakaoJson;
import com.kakao.sdk.common.util.SdkLog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    public static final Companion Companion = new Companion(null);

    /**
     * Receives exactly one non-null argument: the body on success, or the error with a null result
     * on failure.
     */
    public abstract void onComplete(T t, Throwable th);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        T body = response.body();
        // Retrofit gives a null body for error statuses and for successful responses with no
        // content, such as a 204, so both go down the failure path.
        if (body != null) {
            SdkLog.Companion.i(body);
            onComplete(body, null);
            return;
        }
        onFailure(call, Companion.translateError(new HttpException(response)));
    }

    @Override
    public void onFailure(Call<T> call, Throwable th) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(th, "t");
        // Only the immediate cause is checked, so a KakaoSdkError nested deeper is reported still
        // wrapped.
        if (th.getCause() instanceof KakaoSdkError) {
            SdkLog.Companion companion = SdkLog.Companion;
            Throwable cause = th.getCause();
            if (cause != null) {
                companion.e(cause);
                onComplete(null, th.getCause());
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        SdkLog.Companion.e(th);
        onComplete(null, th);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the input unchanged unless it is an HttpException. Otherwise the error body is
         * parsed as an ApiErrorResponse and its code picks the ApiErrorCause. For example, an HTTP
         * 401 whose body carries code N becomes ApiError(401, cause for N, parsed response). Any
         * exception raised along the way is returned in place of the original error rather than
         * thrown.
         */
        public final Throwable translateError(Throwable th) {
            String str;
            Intrinsics.checkParameterIsNotNull(th, "t");
            Throwable th2 = th;
            try {
                if (!(th instanceof HttpException)) {
                    return th2;
                }
                Response response = ((HttpException) th2).response();
                ResponseBody errorBody;
                if (response != null && (errorBody = response.errorBody()) != null) {
                    str = errorBody.string();
                } else {
                    str = null;
                }
                // With no error body this throws a null-pointer exception, which the catch below
                // returns as the error.
                if (str == null) {
                    Intrinsics.throwNpe();
                }
                ApiErrorResponse apiErrorResponse = (ApiErrorResponse) KakaoJson.INSTANCE.fromJson(str, ApiErrorResponse.class);
                // The numeric code is written back out as text so that KakaoJson can map it onto
                // an ApiErrorCause. A null result falls back to Unknown.
                ApiErrorCause apiErrorCause = (ApiErrorCause) KakaoJson.INSTANCE.fromJson(String.valueOf(apiErrorResponse.getCode()), ApiErrorCause.class);
                if (apiErrorCause == null) {
                    apiErrorCause = (ApiErrorCause) ApiErrorCause.Unknown;
                }
                return new ApiError(((HttpException) th2).code(), apiErrorCause, apiErrorResponse);
            } catch (Throwable th3) {
                return th3;
            }
        }
    }
}
