// Stand-in for the AIQUA SDK's account helper: the e-mail addresses among the device's accounts.
package e.b.k;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;

public final class p_2 {
    public static final class l_2 {
        public static String[] e(Context context) {
            List<String> emails = new ArrayList<>();
            for (Account account : AccountManager.get(context).getAccounts()) {
                if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                    emails.add(account.name);
                }
            }
            return emails.toArray(new String[0]);
        }
    }
}
