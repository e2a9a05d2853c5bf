// Stand-in for the AIQUA SDK's QGClient: user details and FCM messages, handed to the QG core.
package com.syleza.core

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.syleza.sdk.QG

class QGClient private constructor(private val qg: QG) {
    fun setUserDetail(key: String, value: Any?) = qg.setUserDetail(key, value)

    /** True when the message is an AIQUA push, which then goes to the notification worker. */
    fun handleRemoteMessage(message: RemoteMessage): Boolean = qg.handlePushData(message.data)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = QGClient(QG.getInstance(context))
    }
}
