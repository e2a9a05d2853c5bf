/*
 * Implements Push over a Context held only weakly, so each call first recovers the Context and
 * returns false or does nothing once it is gone. A String payload goes to the PushNotifier string
 * handlers. Any other payload is cast to a map or, failing that, translated by the registered
 * handlers before reaching the map handlers.
 */
package com.minevel.internal.push

import android.content.Context
import com.minevel.aiqua.sdk.PreferenceHelper
import com.minevel.aiqua.sdk.PushNotifier
import com.minevel.aiqua.sdk.Tracker
import com.minevel.internal.Unsupported
import com.minevel.sdk.push.Push
import com.minevel.sdk.push.notification.NotificationListener
import java.lang.ref.WeakReference

@Suppress("SpellCheckingInspection")
class ContextPush(context: Context) : Push {
    override fun setNotificationListener(listener: NotificationListener) {
        sdk.setListener(listener)
    }

    override fun handlePushMessage(payload: Any?): Boolean {
        val context = getContext() ?: return false
        if (payload == null) return false

        return if (payload is String) {
            PushNotifier(context).handleString(payload)
        } else {
            @Suppress("UNCHECKED_CAST")
            val map = payload as? Map<String, String> ?: PushServiceManager.translateMessage2(payload)
            if (map == null) false else PushNotifier(context).handleMap(map)
        }
    }

    override fun isMinevelPush(payload: Any?): Boolean {
        val context = getContext() ?: return false
        if (payload == null) return false

        return if (payload is String) {
            PushNotifier(context).isMinevelString(payload)
        } else {
            @Suppress("UNCHECKED_CAST")
            val map = payload as? Map<String, String> ?: PushServiceManager.translateMessage2(payload)
            if (map == null) false else PushNotifier(context).isMinevelMap(map)
        }
    }

    override fun handlePushTokenUpdated() {
        PreferenceHelper.onTokenUpdated(getContext() ?: return)
    }

    private val contextRef = WeakReference(context)

    private val sdk = Tracker.getInstance(context)

    /**
     * Calls Unsupported.fail() when the Context has been collected, yet still returns null.
     */
    private fun getContext(): Context? {
        return contextRef.get().also {
            if (it == null) Unsupported.fail()
        }
    }
}
