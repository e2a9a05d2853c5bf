/*
 * OkHttp interceptor that adds an Authorization header of the form "KakaoAK <app key>" to each
 * outgoing request before passing it down the chain.
 */
package com.kakao.sdk.common.network;

import com.kakao.sdk.common.KakaoSdk;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public final class AppKeyInterceptor implements Interceptor {
    public final String appKey;

    public AppKeyInterceptor() {
        this(null, 1, null);
    }

    /**
     * When bit 1 of the mask is set, the str argument is ignored and the app key is read from the
     * SDK's application context info once, at construction.
     */
    public AppKeyInterceptor(String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? KakaoSdk.INSTANCE.getApplicationContextInfo().getAppKey() : str);
    }

    public AppKeyInterceptor(String str) {
        Intrinsics.checkParameterIsNotNull(str, "appKey");
        this.appKey = str;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException, InterruptedException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        // addHeader appends rather than replaces, so a request that already has an Authorization
        // header ends up with two.
        Request requestBuild = chain.request().newBuilder().addHeader("Authorization", "KakaoAK " + this.appKey).build();
        Response responseProceed = chain.proceed(requestBuild);
        Intrinsics.checkExpressionValueIsNotNull(responseProceed, "chain.proceed(request)");
        return responseProceed;
    }
}
