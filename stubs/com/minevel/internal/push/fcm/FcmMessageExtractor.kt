// Stand-in for the AIQUA SDK's FCM message reader: the data of a RemoteMessage that carries an AIQUA message.
package com.minevel.internal.push.fcm

import com.google.firebase.messaging.RemoteMessage
import com.syleza.sdk.QG

class FcmMessageExtractor {
    fun extractData(message: Any?): Map<String, String>? =
        (message as? RemoteMessage)?.data?.takeIf { data -> data["message"]?.let { QG.isQGMessage(it) } == true }
}
