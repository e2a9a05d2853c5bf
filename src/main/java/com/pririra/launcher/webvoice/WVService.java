/*
 * Runs a foreground service that posts a notification with id 3000 and then passes its start
 * Intent to a WvMessageHandler, which can stop the service through stopCallback. Notification
 * texts come from WvIntentInfo's parsed title and text when both are non-empty, otherwise from
 * ContactInfo's product name and phone number when both are present, otherwise from string
 * resources found by name. Building differs by API level: channel setup and immediate display on
 * newer releases, and title placement chosen on older ones. The remaining lifecycle overrides only
 * log and then defer to Service.
 */
package com.pririra.launcher.webvoice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import lib.core.text.CoreStrings;
import lib.core.text.extra.ExtraStrings;
import lib.core.util.AppLog;
import lib.core.util.MainViewModel;

import common.CallbackStrings;
import common.ContactInfo;
import common.NotificationChannelHelper;
import common.StringUtil;
import common.WvFinishListener;
import common.WvIntentInfo;
import common.WvMessageHandler;
import common.WvStrings;

public class WVService extends Service {
    /**
     * Shared by every WvMessageHandler made in onStartCommand; its stopSelf() stops the service as
     * a whole, not only the start command whose handler called it.
     */
    public WvFinishListener stopCallback = new WvFinishListener() {
        @Override
        public void onFinish() {
            AppLog.d(CallbackStrings.decode(""), ExtraStrings.decode(""));
            // サービス終了
            stopSelf();
        }
    };
    
    /**
     * Each start command replaces the notification under the same id and creates a new handler. A
     * sticky restart can deliver a null Intent, which reaches WvIntentInfo and the handler as is.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.d(CoreStrings.decode(""), WvStrings.decode(""));

        Notification notification;
        // The channel has to exist before a channel-bound notification is posted, which is why
        // init and createChannel run before the builder is made.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.init(this);
            NotificationChannelHelper.createChannel(this, CoreStrings.decode(""));
            Notification.Builder notificationBuilder = new Notification.Builder(this, WvStrings.decode(""));

            // VISIBILITY_SECRET hides the notification on a secure lock screen.
            notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
            // API 31 (S) may defer foreground service notifications; FOREGROUND_SERVICE_IMMEDIATE
            // asks for it to be shown without that delay.
            if(Build.VERSION.SDK_INT >= 31) {
                notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }

            WvIntentInfo info = new WvIntentInfo(intent);
            info.parse();
            String variousTitle = info.getTitle();
            String variousText = info.getText();

            Notification.BigTextStyle bigTextStyle;
            // Both parsed values must be non-empty for the Intent path; an Intent with text but no
            // title falls through to contact data.
            if(StringUtil.isEmpty(variousTitle) || StringUtil.isEmpty(variousText)) {
                ContactInfo contactInfo = new ContactInfo(this);
                String productName = contactInfo.getProductName();
                String tel = contactInfo.getTel();

                // If either the product name or the phone number is empty, subtext, content text
                // and big text all come from resources.
                if(StringUtil.isEmpty(productName) || StringUtil.isEmpty(tel)) {
                    notificationBuilder.setSubText(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                    notificationBuilder.setContentText(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                    bigTextStyle = new Notification.BigTextStyle().bigText(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                } else {
                    notificationBuilder.setSubText(productName);
                    // Content text wraps the phone number between a resource prefix and suffix
                    // with a separator before it; the big text below is built the same way from
                    // other lookup arguments.
                    notificationBuilder.setContentText(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))) + CoreStrings.decode("") + tel+ getResources().getString(MainViewModel.getIdentifier(this, WvStrings.decode(""), CoreStrings.decode(""))));
                    bigTextStyle = new Notification.BigTextStyle().bigText(getResources().getString(MainViewModel.getIdentifier(this, WvStrings.decode(""), CoreStrings.decode(""))) + WvStrings.decode("") + tel + getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                }
            } else {
                notificationBuilder.setSubText(variousTitle);
                notificationBuilder.setContentText(variousText);
                bigTextStyle = new Notification.BigTextStyle().bigText(variousText);
            }

            notificationBuilder.setStyle(bigTextStyle);
            // The icon resource id is resolved by name at run time through getIdentifier.
            notificationBuilder.setSmallIcon(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode("")));
            notificationBuilder.setAutoCancel(true); // タップしたら自動的に消える
            // Id 3000 is nonzero, as startForeground needs, and stays apart from VARSService's
            // 2000 so the two notifications do not replace each other.
            notification = notificationBuilder.build();
            // フォアグランドになる
            startForeground(3000, notification);
        } else {
            // Releases before API 26 have no channels, so no channel id is given.
            Notification.Builder notificationBuilder = new Notification.Builder(this);

            notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);

            WvIntentInfo info = new WvIntentInfo(intent);
            info.parse();
            String variousTitle = info.getTitle();
            String variousText = info.getText();

            Notification.BigTextStyle bigTextStyle;
            if(StringUtil.isEmpty(variousTitle) || StringUtil.isEmpty(variousText)) {
                ContactInfo contactInfo = new ContactInfo(this);
                String productName = contactInfo.getProductName();
                String tel = contactInfo.getTel();

                if(StringUtil.isEmpty(productName) || StringUtil.isEmpty(tel)) {
                    // The subtext line is used only from API 24; older releases put the same
                    // string in the content title.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notificationBuilder.setSubText(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                    } else {
                        notificationBuilder.setContentTitle(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                    }
                    notificationBuilder.setContentText(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                    bigTextStyle = new Notification.BigTextStyle().bigText(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                } else {
                    // Same API 24 split for the product name as for the resource title above.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notificationBuilder.setSubText(productName);
                    } else {
                        notificationBuilder.setContentTitle(productName);
                    }
                    notificationBuilder.setContentText(getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))) + CoreStrings.decode("") + tel + getResources().getString(MainViewModel.getIdentifier(this, WvStrings.decode(""), CoreStrings.decode(""))));
                    bigTextStyle = new Notification.BigTextStyle().bigText(getResources().getString(MainViewModel.getIdentifier(this, WvStrings.decode(""), CoreStrings.decode(""))) + WvStrings.decode("") + tel + getResources().getString(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode(""))));
                }
            } else {
                // With Intent values, the title follows the same API 24 split, while content text
                // and big text both show the parsed text.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationBuilder.setSubText(variousTitle);
                } else {
                    notificationBuilder.setContentTitle(variousTitle);
                }
                notificationBuilder.setContentText(variousText);
                bigTextStyle = new Notification.BigTextStyle().bigText(variousText);
            }

            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.setSmallIcon(MainViewModel.getIdentifier(this, CoreStrings.decode(""), WvStrings.decode("")));
            notificationBuilder.setAutoCancel(true); // タップしたら自動的に消える
            notification = notificationBuilder.build();
            // フォアグランドになる
            startForeground(3000, notification);
        }

        // 終了コールバックとIntentをメッセージハンドラに渡す
        WvMessageHandler simpleMsgHandler = new WvMessageHandler(this);
        // Setting the listener before handleIntent ensures a finish reported during handling
        // reaches stopCallback.
        simpleMsgHandler.setListener(stopCallback);
        simpleMsgHandler.handleIntent(intent);

        // START_STICKY lets the system recreate the service after it is killed, which is where a
        // null Intent can arrive.
        return START_STICKY;
    }
    
    /**
     * No binder is returned, so clients that bind get no interface; work arrives only through
     * start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * Logs and returns super's result, which is false, so the system will not call onRebind for
     * later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.d(CoreStrings.decode(""), WvStrings.decode(""));
        return super.onUnbind(intent);
    }
    
    /**
     * Only logs; with onUnbind returning false this is not reached.
     */
    @Override
    public void onRebind(Intent intent) {
        AppLog.d(CoreStrings.decode(""), WvStrings.decode(""));
        super.onRebind(intent);
    }
    
    /**
     * Reached after stopCallback calls stopSelf or when the system stops the service; it only
     * logs.
     */
    @Override
    public void onDestroy() {
        AppLog.d(CoreStrings.decode(""), WvStrings.decode(""));
        super.onDestroy();
    }
    
    /**
     * Called when the app's task is removed from recents while the service runs; it only logs, so
     * the service itself keeps running.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLog.d(CoreStrings.decode(""), WvStrings.decode(""));
        super.onTaskRemoved(rootIntent);
    }
}
