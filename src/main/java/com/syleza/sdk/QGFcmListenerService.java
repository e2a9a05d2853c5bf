/*
 * Forwards every FCM message to QGClient. When handleRemoteMessage returns false, the message data
 * is logged at debug level and nothing else happens.
 */
package com.syleza.sdk;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.syleza.core.LogMode;
import com.syleza.core.QGClient;
import com.syleza.core.SdkLogger;

import com.google.firebase.messaging.RemoteMessage;

public class QGFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (!QGClient.getInstance(getApplicationContext()).handleRemoteMessage(remoteMessage)) {
            // Not a QG push notification
            SdkLogger.log(LogMode.DEBUG, 3, "QGFcmListenerService", "Received unexpected message: " + remoteMessage.getData());
        }
    }
}
