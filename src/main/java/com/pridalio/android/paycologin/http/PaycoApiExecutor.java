package com.pridalio.android.paycologin.http;

import com.pridalio.android.paycologin.http.api.result.ApiResult;
import com.pridalio.android.paycologin.http.request.HttpRequest;
import com.pridalio.android.paycologin.http.response.HttpResponse;
import com.pridalio.android.paycologin.http.response.factory.ResponseFactory;
import com.pridalio.android.paycologin.log.Logger;
import com.pridalio.android.paycologin.util.Validate;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PaycoApiExecutor
 * Http Request 실행
 */
public class PaycoApiExecutor implements HttpExecutor {
    private static final String TAG = "PaycoApiExecutor";

    /**
     * Static, so all instances share one thread: async requests run one at a time in submission
     * order.
     */
    private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private HttpManager mHttpManager;

    /**
     * @param payCoApiBaseUrl 기본 api 경로
     */
    public PaycoApiExecutor(String payCoApiBaseUrl) {
        mHttpManager = new HttpManager(payCoApiBaseUrl);
    }

    /**
     * Http Requset 동기 실행
     * @param httpRequest HttpRequest
     * @param responseFactory ApiResult를 생성
     * @return ApiResult ResultData 타입
     * @throws IOException HttpURLConnection 의 connect, response 관련 예외 발생
     */
    @Override
    public <T> ApiResult<T> execute(final HttpRequest httpRequest, final JsonParsable<T> parser, final ResponseFactory<T> responseFactory) throws IOException, HttpException {
        Validate.notNull(httpRequest, "request cannot be null");

        // HttpManager requires a worker thread, so synchronous execute must not be called on the
        // main thread.
        HttpResponse<T> response = mHttpManager.execute(httpRequest, responseFactory);
        if (response.isSuccessful()) {
            return response.getResult(parser);
        } else {
            // Message is code and status text, for example "500: Internal Server Error".
            String errorMessage = response.getCode() + ": " + response.getMessage();
            throw new HttpException(errorMessage);
        }
    }

    /**
     * Http Request 비동기 실행
     * @param httpRequest HttpRequest
     * @param responseFactory ApiResult를 생성
     * @param onResponseListener ApiResult 이벤트 리스너, ApiResult 생성 결과를 받을 수 있음.
     */
    @Override
    public <T> void executeAsync(final HttpRequest httpRequest, final JsonParsable<T> parser, final ResponseFactory<T> responseFactory, final OnResponseListener<T> onResponseListener) {
        // Checked on the caller's thread, before anything is queued.
        Validate.notNull(onResponseListener, "onResponseListener cannot be null");
        Validate.notNull(httpRequest, "request cannot be null");

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult<T> paycoApiResult = execute(httpRequest, parser, responseFactory);
                    // Callbacks run on the executor thread; a slow listener delays every queued
                    // request.
                    onResponseListener.onSuccess(paycoApiResult);
                } catch (IOException e) {
                    Logger.d(TAG, e.getLocalizedMessage());
                    onResponseListener.onFailure(e);
                } catch (HttpException e) {
                    Logger.d(TAG, e.getLocalizedMessage());
                    onResponseListener.onFailure(e);
                }
            }
        });
    }
}
