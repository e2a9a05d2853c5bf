/*
 * Shows a transparent quick-reply screen that collects an email address or a phone number and
 * stores it through QGClient.setUserDetail. Boolean intent extras pick the mode, and an optional
 * qgPayload bundle supplies the title, message, hint and digit count. Two send buttons stand for
 * the validity state: the text watcher shows the black one only for valid input, and only its
 * click saves and closes, while the white one shows an error toast. Notification 281739 is
 * cancelled as soon as the activity is created.
 */
package com.syleza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.syleza.core.QGClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickReplyActivity extends Activity {
	
	/**
	 * Holds "shareEmail", "sharePhoneNumber" or "unknown". In unknown mode no listeners are
	 * attached, so neither button does anything.
	 */
	public String shareType;
	/**
	 * Stays null in unknown mode unless the payload supplies qgHint.
	 */
	public String hint;
	/**
	 * The exact phone-number length required for sending; the payload's qgNumDigits replaces it.
	 */
	public int numDigits = 10;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationJobIntentService.cancelNotification(this, 281739);
		int contentViewId = getResources().getIdentifier("activity_quick_reply", "layout",
				getPackageName());
		setContentView(contentViewId);
		
		int defaultSendBtnId = getResources().getIdentifier("send_btn_white", "id", getPackageName());
		final ImageButton sendWhiteButton = (ImageButton)findViewById(defaultSendBtnId);

		int activeSendBtnId = getResources().getIdentifier("send_btn_black", "id", getPackageName());
		final ImageButton sendBlackButton = (ImageButton)findViewById(activeSendBtnId);				
		// Black starts hidden because empty input passes neither check.
		sendBlackButton.setVisibility(View.INVISIBLE);
		
		int editTxtId = getResources().getIdentifier("edit_text", "id", getPackageName());
		final EditText editText = (EditText)findViewById(editTxtId);

		final Intent intent = getIntent();
		// If both extras are true, email wins.
		if(intent.getBooleanExtra("shareEmail", false)) {
			shareType = "shareEmail";
			hint = "Enter your e-mail address";
		} else if (intent.getBooleanExtra("sharePhoneNumber", false)) {
			shareType = "sharePhoneNumber";
			hint = "Enter your 10 digit phone number";
		} else {
			shareType = "unknown";
		}
		
		Bundle payload = intent.getBundleExtra("qgPayload");
		
		if(payload != null) {
			int titleId = getResources().getIdentifier("title", "id", getPackageName());

			TextView title = (TextView)findViewById(titleId);
			// A missing title or message key gives null text.
			title.setText(payload.getString("title"));
			
			int messageId = getResources().getIdentifier("message", "id", getPackageName());
			TextView message = (TextView)findViewById(messageId);
			message.setText(payload.getString("message"));
			
			String qgHint = payload.getString("qgHint");
			// qgHint replaces the mode's default hint only when it is present.
			hint = qgHint == null ? hint : qgHint;
			// A payload without qgNumDigits resets this to the default of 10.
			numDigits = payload.getInt("qgNumDigits", 10);
		}
		
		editText.setHint(hint);
		
		if("shareEmail".equals(shareType)) {
			
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The full field text is checked after each edit, not just the changed part.
					String value = editText.getText().toString();
					
					if(isEmailValidFor(QuickReplyActivity.this, value)) {
						sendWhiteButton.setVisibility(View.INVISIBLE);
						sendBlackButton.setVisibility(View.VISIBLE);
					} else {
						sendWhiteButton.setVisibility(View.VISIBLE);
						sendBlackButton.setVisibility(View.INVISIBLE);
					}
				}
			});

			final QGClient instance = QGClient.getInstance(this);
			
			sendBlackButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String value = editText.getText().toString();
					// The address is stored as typed, with no trimming.
					instance.setUserDetail("qgEmail", value);
					QuickReplyActivity.this.finish();
				}
			});	

			sendWhiteButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(QuickReplyActivity.this, "E-Mail format is incorrect.", Toast.LENGTH_LONG).show();					
				}
			});			
		} else if("sharePhoneNumber".equals(shareType)) {
			// Built after the payload is read, so it shows the final length. For example,
			// qgNumDigits 8 gives "Number must be 8 digits long".
			final String phoneNumberHintMessage = "Number must be " + numDigits + " digits long";
			// The filter caps input at numDigits, so the longest text that can be entered is also
			// the only valid length.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(numDigits) });
			
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			    @Override
			    public void onFocusChange(View v, boolean hasFocus) {
			        if (hasFocus) {
			        	// The soft keyboard is forced visible on focus, and the same mode is set
			        	// again 100 ms later.
			        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	                    // apply the same mode again after a short delay
	                    new Handler(getMainLooper()).postDelayed(new Runnable() {
	                            @Override
	                            public void run() {
		                        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);	
	                            }
	                    }, 100);
			        }
			    }
			});	
			
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The length must match exactly. With numDigits 10, nine characters show white
					// and ten show black.
					if(s.length() == numDigits) {
						sendWhiteButton.setVisibility(View.INVISIBLE);
						sendBlackButton.setVisibility(View.VISIBLE);
					} else {
						sendWhiteButton.setVisibility(View.VISIBLE);
						sendBlackButton.setVisibility(View.INVISIBLE);
					}
				}
			});
			
			editText.setOnEditorActionListener(new OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
				    if (actionId == EditorInfo.IME_ACTION_SEND) {
				    	(editText.getText().length() == numDigits ? sendBlackButton : sendWhiteButton).performClick();
				        handled = true;
				    }
				    // Only the Send action is consumed; other editor actions pass through.
				    return handled;
				}
			});

			final QGClient instance = QGClient.getInstance(this);
			
			sendBlackButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String value = editText.getText().toString();
					// parseLong needs decimal text that fits in a long, and leading zeros are
					// dropped. For example, "0123456789" is stored as 123456789.
					instance.setUserDetail("qgPhoneNumber", Long.valueOf(Long.parseLong(value)));
					QuickReplyActivity.this.finish();
				}
			});	

			sendWhiteButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(QuickReplyActivity.this, phoneNumberHintMessage, Toast.LENGTH_LONG).show();					
				}
			});					
		}
		
		// A transparent window background lets the screen underneath show around the layout.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	/**
	 * Static helper that the anonymous text watcher calls; it only delegates to isEmailValid.
	 */
	public static boolean isEmailValidFor(QuickReplyActivity activity, String email) {
		return activity.isEmailValid(email);
	}
		
	public final boolean isEmailValid(String email) {
		boolean isValid = false;
		// Null or empty input returns false without compiling the pattern.
		if(email != null && !"".equals(email)) {
			String expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			CharSequence inputStr = email;
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			if(matcher.matches()) {
				isValid = true;
			}			
		}
		
		return isValid;
	}


}
