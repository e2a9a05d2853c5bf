// Stand-in for the PAYCO login SDK's login result (the tokens).
package com.pridalio.android.paycologin;

public class PaycoLoginExtraResult {
    private final String accessToken;
    private final String refreshToken;

    public PaycoLoginExtraResult(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
