/*
 * Asks for the GET_ACCOUNTS permission. Once it is granted, either right away or in the result
 * callback, the activity stores the strings from p_2.l_2.e in QGClient as user details, cancels
 * notification 281739 and closes. Both paths run these three steps in the same order.
 */
package com.syleza.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syleza.core.QGClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import e.b.k.p_2;

import java.util.HashSet;
import java.util.Set;

public class QGEmailActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at runtime; getIdentifier returns 0 when it is not
		// found.
		int activityLayoutId = getResources().getIdentifier("activity_qgemail", "layout", getPackageName());
		setContentView(activityLayoutId);
		if (ContextCompat.checkSelfPermission(QGEmailActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					QGEmailActivity.this, new String[] { Manifest.permission.GET_ACCOUNTS },
					654321);
		} else {
            saveAccountEmails();
			NotificationJobIntentService.cancelNotification(this, 281739);
			finish();
		}
	}
	
	/**
	 * The first entry is stored as "qgEmail", and each later entry not seen before is stored as
	 * "qgEmail" plus its array index. For example, ["a","a","b"] stores qgEmail=a and qgEmail2=b,
	 * so key numbers can skip values.
	 */
	public final void saveAccountEmails() {
		String[] accountArray = p_2.l_2.e(QGEmailActivity.this);
		if (accountArray != null && accountArray.length != 0) {
			QGClient.getInstance(QGEmailActivity.this)
					.setUserDetail("qgEmail", accountArray[0]);
			Set<String> emailSet = new HashSet<String>();
			emailSet.add(accountArray[0]);
			for (int i = 1; i < accountArray.length; i++) {
				if (emailSet.add(accountArray[i])) {
					QGClient.getInstance(QGEmailActivity.this)
					.setUserDetail("qgEmail"+i, accountArray[i]);
				}
			}}}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// If the permission is denied, or the request is cancelled with empty results, nothing is
		// stored and the activity stays open.
		if (requestCode == 654321 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			saveAccountEmails();
			NotificationJobIntentService.cancelNotification(this, 281739);
			finish();
		}
	}	
}
