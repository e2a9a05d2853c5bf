/*
 * Runs as a foreground service whose notification text comes from one of three sources in priority
 * order: the title and text parsed from the start Intent by VarsIntentInfo, else the product name
 * and phone number from ContactInfo, else string resources looked up by name through
 * MainViewModel.getIdentifier. After startForeground with id 2000, the same Intent goes to a new
 * VarsMessageHandler that holds stopCallback, whose onFinish stops the service. The API 26+ branch
 * first sets up a notification channel and, on API 31+, asks for the notification to show at once.
 * The older branch shows the title as subtext on API 24+ and as the content title below that.
 */
package com.pririra.launcher.visualars;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import lib.core.util.AppLog;
import lib.core.util.MainViewModel;

import common.CallbackStrings;
import common.ContactInfo;
import common.NotificationChannelHelper;
import common.SharedStrings;
import common.StringUtil;
import common.VarsConstants;
import common.VarsFinishListener;
import common.VarsIntentInfo;
import common.VarsMessageHandler;
import common.VarsStrings;

/**
 * VARS用のフォアグラウンドサービス
 */
public class VARSService extends Service {
    /**
     * Given to every VarsMessageHandler this service creates; stopSelf() without a start id stops
     * the whole service, even if handlers from later start commands are still at work.
     */
    public VarsFinishListener stopCallback = new VarsFinishListener() {
        @Override
        public void onFinish() {
            AppLog.d(CallbackStrings.decode(""), SharedStrings.decode(""));
            // サービス終了
            stopSelf();
        }
    };

    /**
     * Each call builds a fresh notification and handler. Because START_STICKY is returned, the
     * system may restart a killed service and call this with a null Intent, which is passed on
     * unchanged to VarsIntentInfo and the handler.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.d(VarsStrings.decode(""), VarsConstants.decode(""));
        Notification notification;
        // From API 26 a notification must name an existing channel, so the channel is created
        // before the builder is given its id and before startForeground posts the notification.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.init(this);
            NotificationChannelHelper.createChannel(this, VarsStrings.decode(""));
            Notification.Builder notificationBuilder = new Notification.Builder(this, VarsConstants.decode(""));

            // VISIBILITY_SECRET keeps the notification off the secure lock screen.
            notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
            if(Build.VERSION.SDK_INT >= 31) {
                // The literal 31 is API level S; from there the system may delay showing a
                // foreground service notification, and FOREGROUND_SERVICE_IMMEDIATE asks it to
                // show at once.
                notificationBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }

            VarsIntentInfo info = new VarsIntentInfo(intent);
            info.parse();
            String variousTitle = info.getTitle();
            String variousText = info.getText();

            Notification.BigTextStyle bigTextStyle;
            // The Intent's values are used only when both are non-empty; for example, title "A"
            // with an empty text drops to the contact path and "A" is not shown.
            if(StringUtil.isEmpty(variousTitle) || StringUtil.isEmpty(variousText)) {
                ContactInfo contactInfo = new ContactInfo(this);
                String productName = contactInfo.getProductName();
                String tel = contactInfo.getTel();

                // Either contact value missing sends all three texts to fixed resources, so a
                // product name is never shown without a phone number.
                if(StringUtil.isEmpty(productName) || StringUtil.isEmpty(tel)) {
                    notificationBuilder.setSubText(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                    notificationBuilder.setContentText(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                    bigTextStyle = new Notification.BigTextStyle().bigText(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                } else {
                    notificationBuilder.setSubText(productName);
                    // Content text is a resource prefix, a separator, the phone number and a
                    // resource suffix; the big text on the next line has the same shape but uses
                    // different lookup arguments, so the collapsed and expanded texts can differ.
                    notificationBuilder.setContentText(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))) + VarsStrings.decode("") + tel+ getResources().getString(MainViewModel.getIdentifier(this, VarsConstants.decode(""), VarsStrings.decode("")))) ;
                    bigTextStyle = new Notification.BigTextStyle().bigText(getResources().getString(MainViewModel.getIdentifier(this, VarsConstants.decode(""), VarsStrings.decode(""))) + VarsConstants.decode("") + tel + getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                }
            } else {
                notificationBuilder.setSubText(variousTitle);
                notificationBuilder.setContentText(variousText);
                bigTextStyle = new Notification.BigTextStyle().bigText(variousText);
            }

            notificationBuilder.setStyle(bigTextStyle);
            // The small icon is found by resource name at run time rather than through a compiled
            // R reference.
            notificationBuilder.setSmallIcon(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode("")));
            notificationBuilder.setAutoCancel(true); // タップしたら自動的に消える
            // Id 2000 is nonzero, as startForeground requires, and differs from the 3000 used by
            // WVService, so both services can show separate notifications at the same time.
            notification = notificationBuilder.build();
            // フォアグランドになる
            startForeground(2000, notification);
        } else {
            // Before API 26 there are no channels, so the builder takes only the context.
            Notification.Builder notificationBuilder = new Notification.Builder(this);
            
            notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);

            VarsIntentInfo info = new VarsIntentInfo(intent);
            info.parse();
            String variousTitle = info.getTitle();
            String variousText = info.getText();

            Notification.BigTextStyle bigTextStyle;
            if(StringUtil.isEmpty(variousTitle) || StringUtil.isEmpty(variousText)) {
                ContactInfo contactInfo = new ContactInfo(this);
                String productName = contactInfo.getProductName();
                String tel = contactInfo.getTel();

                if(StringUtil.isEmpty(productName) || StringUtil.isEmpty(tel)) {
                    // On API 24 and newer the title goes to the subtext line; older releases get
                    // it as the content title instead, and the same split is repeated in each of
                    // the three text paths below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notificationBuilder.setSubText(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                    } else {
                        notificationBuilder.setContentTitle(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                    }
                    notificationBuilder.setContentText(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                    bigTextStyle = new Notification.BigTextStyle().bigText(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                } else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notificationBuilder.setSubText(productName);
                    } else {
                        notificationBuilder.setContentTitle(productName);
                    }
                    notificationBuilder.setContentText(getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))) + VarsStrings.decode("") + tel+ getResources().getString(MainViewModel.getIdentifier(this, VarsConstants.decode(""), VarsStrings.decode(""))));
                    bigTextStyle = new Notification.BigTextStyle().bigText(getResources().getString(MainViewModel.getIdentifier(this, VarsConstants.decode(""), VarsStrings.decode(""))) + VarsConstants.decode("") + tel + getResources().getString(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode(""))));
                }
            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationBuilder.setSubText(variousTitle);
                } else {
                    notificationBuilder.setContentTitle(variousTitle);
                }
                notificationBuilder.setContentText(variousText);
                bigTextStyle = new Notification.BigTextStyle().bigText(variousText);
            }

            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.setSmallIcon(MainViewModel.getIdentifier(this, VarsStrings.decode(""), VarsConstants.decode("")));
            notificationBuilder.setAutoCancel(true); // タップしたら自動的に消える
            notification = notificationBuilder.build();
            // フォアグランドになる
            startForeground(2000, notification);
        }

        // 終了コールバックとIntentをメッセージハンドラに渡す
        VarsMessageHandler simpleMsgHandler = new VarsMessageHandler(this);
        // The listener is set before handleIntent, so if the handler reports finish while handling
        // the Intent, stopCallback is already in place.
        simpleMsgHandler.setListener(stopCallback);
        simpleMsgHandler.handleIntent(intent);

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-Intent case described above.
        return START_STICKY;
    }
    
    /**
     * Returning null means bindService clients never receive a binder; the service is used only
     * through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
