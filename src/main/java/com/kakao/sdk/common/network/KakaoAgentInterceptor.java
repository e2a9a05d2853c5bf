/*
 * OkHttp interceptor that stamps each request with a "KA" header taken from a ContextInfo and
 * forwards the rebuilt request down the chain. When no ContextInfo is given, it uses the SDK's
 * application context info.
 */
package com.kakao.sdk.common.network;

import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.model.ContextInfo;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public final class KakaoAgentInterceptor implements Interceptor {

    public final ContextInfo contextInfo;

    public final ContextInfo getContextInfo() {
        return this.contextInfo;
    }

    public KakaoAgentInterceptor() {
        this(null, 1, null);
    }

    /**
     * When bit 1 of the mask is set, the contextInfo argument is ignored and the SDK-wide
     * ContextInfo is fetched here, once, at construction time.
     */
    public KakaoAgentInterceptor(ContextInfo contextInfo, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? KakaoSdk.INSTANCE.getApplicationContextInfo() : contextInfo);
    }

    public KakaoAgentInterceptor(ContextInfo contextInfo) {
        Intrinsics.checkParameterIsNotNull(contextInfo, "contextInfo");
        this.contextInfo = contextInfo;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException, InterruptedException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        // The header value is read from contextInfo on every request rather than cached in the
        // interceptor, and it is appended beside any existing KA header.
        Request requestBuild = chain.request().newBuilder().addHeader("KA", this.contextInfo.getKaHeader()).build();
        Response responseProceed = chain.proceed(requestBuild);
        Intrinsics.checkExpressionValueIsNotNull(responseProceed, "chain.proceed(request)");
        return responseProceed;
    }
}
