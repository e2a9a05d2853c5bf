// Stand-in for the PAYCO login SDK's error.
package com.pridalio.android.paycologin;

public class PaycoLoginError {
    private final String errorMessage;

    public PaycoLoginError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "PaycoLoginError{errorMessage='" + errorMessage + "'}";
    }
}
