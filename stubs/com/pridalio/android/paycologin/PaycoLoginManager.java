// Stand-in for the PAYCO login manager: answers as for a user who has not signed in, unless a test sets a signed-in account; the member profile comes from the PAYCO API through the SDK's bundled http classes.
package com.pridalio.android.paycologin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridalio.android.paycologin.http.HttpExecutor;
import com.pridalio.android.paycologin.http.PaycoApiExecutor;
import com.pridalio.android.paycologin.http.PaycoResponseParsers;
import com.pridalio.android.paycologin.http.api.result.ApiResult;
import com.pridalio.android.paycologin.http.request.HttpRequest;
import com.pridalio.android.paycologin.http.response.HttpResponse;
import com.pridalio.android.paycologin.model.user.PaycoMemberProfile;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaycoLoginManager {
    /** A PAYCO account that signs in when a login is asked for: the tokens it gets. */
    public static class SignedInAccount {
        public final String accessToken;
        public final String refreshToken;

        public SignedInAccount(String accessToken, String refreshToken) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    private static final String API_BASE_URL = "https://apis-payco.krp.toastoven.net";
    private static final String MEMBER_PROFILE_PATH = "/payco/friends/member_profile_v2.json";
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

    /** Asks the PAYCO API for the member of this access token; the answer comes on the SDK's worker thread. */
    public void getMemberProfile(String accessToken, final OnMemberProfileListener listener) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        synchronized (this) {
            query.put("client_id", configuration == null ? "" : configuration.getClientId());
        }
        query.put("access_token", accessToken);
        HttpRequest request = new HttpRequest("GET", MEMBER_PROFILE_PATH, query, null, null);
        new PaycoApiExecutor(API_BASE_URL).executeAsync(request, new PaycoResponseParsers.MemberProfileParser(),
                (code, message, body) -> new HttpResponse<PaycoMemberProfile>(code, message, body),
                new HttpExecutor.OnResponseListener<PaycoMemberProfile>() {
                    @Override
                    public void onSuccess(ApiResult<PaycoMemberProfile> result) {
                        if (result.isSuccessful()) {
                            listener.onMemberProfile(result.getData());
                        } else {
                            listener.onFail(new PaycoLoginError(result.getResultCode() + ": " + result.getResultMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        listener.onFail(new PaycoLoginError(exception.getMessage()));
                    }
                });
    }

    public synchronized String getAccessToken() {
        return session == null ? "" : session.accessToken;
    }

    /** The stand-in's login opens no screen, so no activity result belongs to it. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
