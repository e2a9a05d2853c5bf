// Stand-in for the PAYCO login SDK's logout listener.
package com.pridalio.android.paycologin;

public interface OnLogoutListener {
    void onLogout();

    void onFail(PaycoLoginError error);
}
