package com.pridalio.android.paycologin.http.api.result;

import com.pridalio.android.paycologin.http.JsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResponseFactory에 response string 데이터를 넘겨서 생성 할 수 있다.
 * 생성 할 때 JsonParsable의 getParsedData 를 호출해서 response string 데이터를 원하는 자료형으로 생성한다.
 * 생성시점에서 발생할 수 있는 에러코드, 결과 메시지를 받으려면 getResultCode, getResultMessage를 호출.
 * isSuccessful로 요청 성공 유무 확인
 * getData로 원하는 자료형 데이터 접근
 *
 * @param <T> 원하는 response 자료형 타입
 */
public class PaycoApiResult<T> implements ApiResult<T> {
    private static final String TAG = "PaycoApiResult";
    private static final String DATA_KEY = "data";
    /**
     * Negative codes are local failures; server codes come from header resultCode or gateway
     * error_code.
     */
    public static final int DEFAULT_ERROR_CODE = -1;
    public static final int JSON_PARSING_ERROR_CODE = -2;
    public static final int RESPONSE_DATA_NULL_CODE = -3;
    public static final int SUCCESS_RESULT_CODE = 0;

    private T mResultData;
    private int mResultCode;
    private String mResultMessage;
    private boolean mSuccessful;

    private static final String HEADER_KEY = "header";
    private static final String HEADER_SUCCESSFUL_KEY = "isSuccessful";
    private static final String HEADER_CODE_KEY = "resultCode";
    private static final String HEADER_MESSAGE_KEY = "resultMessage";

    private static final String GATEWAY_ERROR_CODE_KEY = "error_code";
    private static final String GATEWAY_MESSAGE_KEY = "message";

    /**
     * Payco의 응답 데이터를 추상화 하는 PaycoApiResult를 생성한다.
     * Payco의 응답 데이터 구조를 잘 따라야만 데이터를 정상적으로 처리 할 수 있다.
     *
     * body가 null 일 경우, Json 파싱에러일 경우 내부 변수에 에러가 기록된다.
     * Payco API GateWay 에러 일경우 JsonParsable의 getParsedData 를 실행하지 않고
     * 바로 ResultCode와 ResultMessage를 가져온다.
     * ApiResult의 ResultCode는 0이 성공이고 그 외에는 에러코드이다.
     * Payco Header Result 에러도 위와 동일하게 에러를 기록한다.
     * 응답을 parser를 통해 제대로 파싱하려면
     * 1. 인자로 넘어온 {@code String body} JSONObject String이어야 한다.
     * 2. Payco의 응답 규격 맞게 Body가 있어야 한다.
     * 3. Payco의 응답 구조가 parser와 맞게 정의되어 있어야 한다.
     * @param body HttpResponse에서 제공되는 Http response Body String
     * @param parser String body를 결과 타입으로 파싱하는 Parser
     */
    public PaycoApiResult(String body, JsonParsable<T> parser) {
        if (body != null) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                // A header means a regular response; without one the body is read as a gateway
                // error.
                if (jsonObject.has(HEADER_KEY)) {
                    JSONObject header = jsonObject.getJSONObject(HEADER_KEY);
                    // Any of these three keys missing or mistyped jumps to the catch, giving -2
                    // even if mSuccessful was already set.
                    mSuccessful = header.getBoolean(HEADER_SUCCESSFUL_KEY);
                    mResultCode = header.getInt(HEADER_CODE_KEY);
                    mResultMessage = header.getString(HEADER_MESSAGE_KEY);

                    // Data stays null when unsuccessful, with no parser, or when data is absent or
                    // not an object.
                    if (mSuccessful && parser != null) {
                        JSONObject jsonData = jsonObject.optJSONObject(DATA_KEY);
                        if (jsonData != null) {
                            //파싱 에러가 null로 나타나더라도 별도 처리할 필요 없이 파싱 에러를 핸들링 하도록 한다.
                            mResultData = parser.getParsedData(jsonData);
                        }
                    }
                } else {
                    mSuccessful = false;
                    // Gateway errors never call the parser; lacking error_code or message also
                    // ends in -2.
                    mResultCode = jsonObject.getInt(GATEWAY_ERROR_CODE_KEY);
                    mResultMessage = jsonObject.getString(GATEWAY_MESSAGE_KEY);
                }
            } catch (JSONException e) {
                // Also covers a body that is not JSON at all, such as an HTML error page.
                mSuccessful = false;
                mResultCode = JSON_PARSING_ERROR_CODE;
                mResultMessage = "An error occurred while payco response format parsing in PaycoApiResult.";
            }
        } else {
            // A null body gives code -3 and is never successful.
            mSuccessful = false;
            mResultCode = RESPONSE_DATA_NULL_CODE;
            mResultMessage = "Body is null.";
        }
    }

    @Override
    public int getResultCode() {
        return mResultCode;
    }

    @Override
    public String getResultMessage() {
        return mResultMessage;
    }

    @Override
    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public T getData() {
        return mResultData;
    }
}
