/*
 * Every Push call here ends in Unsupported.fail(), and the message calls return false. Only the
 * most recent listener is kept, because each set overwrites the last.
 */
package com.minevel.internal.push

import com.minevel.common.MinevelLogger
import com.minevel.internal.Unsupported
import com.minevel.sdk.push.Push
import com.minevel.sdk.push.notification.NotificationListener

/**
 * A placeholder implementation to store notification listeners which are set before the real push implementation is applied
 */
internal class DeferredPush : Push {
    override fun setNotificationListener(listener: NotificationListener) {
        pendingListener = listener
        MinevelLogger.d("setNotificationListener but not ready")
        notifyNotReady()
    }

    override fun handlePushMessage(payload: Any?): Boolean {
        notifyNotReady()
        return false
    }

    override fun isMinevelPush(payload: Any?): Boolean {
        notifyNotReady()
        return false
    }

    override fun handlePushTokenUpdated() = notifyNotReady()

    /**
     * Passes the kept listener, if any, to the real Push, then clears it, so a second call passes
     * nothing on.
     */
    fun applyListenerTo(push: Push) {
        pendingListener?.let(push::setNotificationListener)
        pendingListener = null
    }

    private fun notifyNotReady() {
        Unsupported.fail()
    }

    private var pendingListener: NotificationListener? = null
}
