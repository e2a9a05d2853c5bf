/*
 * Receives Firebase Cloud Messaging callbacks, logs each one at debug level, and passes the
 * message or new token to the shared push handler instance.
 */
package com.minevel.aiqua.sdk.push.fcm

import com.minevel.common.MinevelLogger
import com.minevel.internal.push.fcm.FirebasePushHandler as PushMessageHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FcmPushReceiver : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        MinevelLogger.Loggers.d("onMessageReceived: %s, %s, %s, %s", remoteMessage.messageId, remoteMessage.messageType, remoteMessage.from, remoteMessage.to)
        // If getInstance() returns null, the safe call skips the message after it has been logged.
        PushMessageHandler.getInstance()?.handleRemoteMessage(remoteMessage)
    }

    override fun onNewToken(token: String) {
        MinevelLogger.Loggers.d("onNewToken: %s", token)
        // As with messages, a null handler instance leaves the new token logged but not forwarded.
        PushMessageHandler.getInstance()?.onNewToken(token)
    }
}
