/*
 * Declares the contract a push service adapter implements: setup with a Context, turning a raw
 * message into a string map, handling a remote message, and fetching a device token. The companion
 * object holds a synchronized registry of handlers keyed by service, and string constants naming
 * actions and extras.
 */
package com.minevel.common.push

import android.content.Context
import java.util.Collections

interface PushHandler {
    enum class PushService {
        Firebase
    }
    fun initialize(context: Context)
    fun translateMessage(message: Any?): Map<String, String>?
    fun handleRemoteMessage(message: Any?): Boolean
    /**
     * Returns a pair holding a token and a throwable; the interface leaves it to implementers
     * which side is set.
     */
    fun getToken(params: Map<String, String>?): Pair<String?, Throwable?>

    companion object {
        // Wrapped with Collections.synchronizedMap so threads share one consistent map.
        val pushHandlers: MutableMap<PushService, PushHandler> = Collections.synchronizedMap(mutableMapOf())
        const val ACTION_RECEIVE_MESSAGE = "com.minevel.common.push.PushHandler_RECEIVE_MESSAGE"
        const val ACTION_DEVICE_TOKEN_UPDATED = "com.minevel.common.push.PushHandler_DEVICE_TOKEN_UPDATED"
        const val EXTRA_MESSAGE_DATA = "message_data"
        const val EXTRA_TOKEN = "token"
        const val EXTRA_PUSH_SERVICE = "push_service"
    }
}
