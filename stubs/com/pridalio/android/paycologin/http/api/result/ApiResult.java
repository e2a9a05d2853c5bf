// Stand-in for the PAYCO login SDK's API result contract (the bundled PaycoApiResult implements it).
package com.pridalio.android.paycologin.http.api.result;

public interface ApiResult<T> {
    int getResultCode();

    String getResultMessage();

    boolean isSuccessful();

    T getData();
}
