// Stand-in for the PAYCO login manager: answers as for a user who has not signed in, unless a test sets a signed-in account.
package com.pridalio.android.paycologin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridalio.android.paycologin.model.user.PaycoMemberProfile;

public class PaycoLoginManager {
    /** A PAYCO account that signs in when a login is asked for. */
    public static class SignedInAccount {
        public final String accessToken;
        public final String refreshToken;
        public final PaycoMemberProfile profile;

        public SignedInAccount(String accessToken, String refreshToken, PaycoMemberProfile profile) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.profile = profile;
        }
    }

    private static final PaycoLoginManager INSTANCE = new PaycoLoginManager();

    private Context context;
    private PaycoLoginManagerConfiguration configuration;
    /** Test hook: the account a login signs in with; null (the default) means the user cancels every login. */
    private SignedInAccount signedInAccount;
    private SignedInAccount session;

    public static PaycoLoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSignedInAccount(SignedInAccount account) {
        signedInAccount = account;
    }

    public synchronized void init(Context context, PaycoLoginManagerConfiguration configuration) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
    }

    public void login(Activity activity, OnLoginListener listener) {
        SignedInAccount account;
        synchronized (this) {
            account = signedInAccount;
            session = account;
        }
        if (account == null) {
            listener.onCancel();
        } else {
            listener.onLogin(new PaycoLoginExtraResult(account.accessToken, account.refreshToken));
        }
    }

    public void logout(OnLogoutListener listener) {
        synchronized (this) {
            session = null;
        }
        listener.onLogout();
    }

    /** Gives the signed-in member's profile for the session's token; onFail for any other token. */
    public void getMemberProfile(String accessToken, OnMemberProfileListener listener) {
        SignedInAccount account;
        synchronized (this) {
            account = session;
        }
        if (account == null || !account.accessToken.equals(accessToken)) {
            listener.onFail(new PaycoLoginError("invalid access token: the user has not signed in"));
        } else {
            listener.onMemberProfile(account.profile);
        }
    }

    public synchronized String getAccessToken() {
        return session == null ? "" : session.accessToken;
    }

    /** The stand-in's login opens no screen, so no activity result belongs to it. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
