// Stand-in for the PAYCO login SDK's login listener.
package com.pridalio.android.paycologin;

public interface OnLoginListener {
    void onLogin(PaycoLoginExtraResult extraResult);

    void onFail(PaycoLoginError error);

    void onCancel();
}
