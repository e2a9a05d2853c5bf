// Stand-in for the PAYCO login SDK's member profile listener.
package com.pridalio.android.paycologin;

import com.pridalio.android.paycologin.model.user.PaycoMemberProfile;

public interface OnMemberProfileListener {
    void onMemberProfile(PaycoMemberProfile profile);

    void onFail(PaycoLoginError error);
}
