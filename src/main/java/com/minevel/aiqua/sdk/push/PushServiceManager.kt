/*
 * Receives push-related broadcasts and relays them to EventTracker, while the companion keeps
 * per-service device tokens and setup parameters. onReceive dispatches on the intent action.
 * Message broadcasts have their serialized payload map tracked. Token updates are compared with
 * the cached token and can start a fresh token fetch from every push handler. The companion's two
 * synchronized maps are shared across threads: deviceTokens is written by handleTokenUpdate and
 * logDeviceToken, and serviceParams is written by setup and read whenever a token is fetched.
 * Without a prior setup call, getToken receives null parameters.
 */
package com.minevel.aiqua.sdk.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.minevel.aiqua.api.push.PushServiceParams
import com.minevel.aiqua.sdk.EventTracker
import com.minevel.common.MinevelLogger.Loggers
import com.minevel.common.push.PushHandler
import com.minevel.common.push.PushHandler.PushService
import java.io.Serializable
import java.util.Collections

class PushServiceManager : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        Loggers.d("onReceive: %s", intent)
        when (intent.action) {
            "com.minevel.common.push.PushHandler_RECEIVE_MESSAGE" -> handlePushMessage(context, intent)
            "com.minevel.common.push.PushHandler_DEVICE_TOKEN_UPDATED" -> handleTokenUpdate(context, intent)
        }
    }

    private fun handlePushMessage(context: Context, intent: Intent) {
        val serviceName = intent.getStringExtra("push_service")
        if (serviceName == null) {
            Loggers.d("Handle remote message payload but invalid push service")
            return
        }

        // An unknown name makes valueOf throw. runCatching turns that into a logged null, and the
        // method then returns.
        val service = runCatching { PushService.valueOf(serviceName) }.onFailure {
            Loggers.d(it, "Handle remote message payload but invalid push service: %s", serviceName)
        }.getOrNull() ?: return

        val data = try {
            // API 33 and above use the typed overload, and older versions use the deprecated one.
            // A non-map value becomes null through the safe cast, and any exception while reading
            // also yields null.
            val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("message_data", HashMap::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("message_data")
            }
            serializable as? HashMap<*, *>
        } catch (t: Throwable) {
            null
        }
        if (data == null) {
            Loggers.d("Handle remote message payload but invalid no data: %s", service)
            return
        }

        EventTracker.getInstance(context).track(data)
    }

    private fun handleTokenUpdate(context: Context, intent: Intent) {
        val serviceName = intent.getStringExtra("push_service")
        if (serviceName == null) {
            Loggers.d("Receive token updated but invalid push service")
            return
        }

        val service = runCatching { PushService.valueOf(serviceName) }.onFailure {
            Loggers.d(it, "Receive token updated but invalid push service: %s", serviceName)
        }.getOrNull() ?: return

        val token = intent.getStringExtra("token")
        if (token == null) {
            Loggers.d("Receive token updated but invalid no token: %s", service)
            return
        }

        // A service has an entry only after logDeviceToken stored one or an earlier change was
        // recorded below.
        val currentToken = deviceTokens[service]
        if (currentToken == token) {
            Loggers.d("Receive token updated but not changed: %s, %s", service, token)
            return
        }

        // With no cached token the new one is only logged. It is not stored and no fetch starts,
        // so only a change from a known token triggers re-logging.
        if (currentToken == null) {
            Loggers.d("Device token updated (not handle) [%s]: %s", service, token)
        } else {
            Loggers.d("Device token updated [%s]: %s", service, token)
            deviceTokens[service] = token
            // The fetches are waited for off the main thread; the broadcast stays pending until
            // every handler's token fetch has finished.
            val pendingResult = goAsync()
            // logDeviceTokens blocks on thread joins, so it runs on a new thread, and finish
            // follows it on that thread.
            Thread { logDeviceTokens(context); pendingResult.finish() }.start()
        }
    }

    companion object {

        /**
         * Holds the last known token per service and is read and written from several threads.
         */
        private val deviceTokens = Collections.synchronizedMap(mutableMapOf<PushService, String>())
        /**
         * Per-service parameters passed to getToken, filled by setup.
         */
        private val serviceParams = Collections.synchronizedMap(mutableMapOf<PushService, Map<String, String>>())

        @JvmStatic
        fun translateMessage(message: Any?): Map<String, String>? {
            // Returns the first non-null translation in the iteration order of pushHandlers, or
            // null when no handler translates the message.
            for ((_, handler) in PushHandler.pushHandlers) {
                handler.translateMessage(message)?.let { return it }
            }
            return null
        }

        // Fetches the token of every push handler on its own thread and waits for all of them.
        @JvmStatic
        fun logDeviceTokens(context: Context) {
            Loggers.d("start logging device tokens")
            // One thread is created per handler. Starting all of them before joining any lets the
            // fetches overlap. With two handlers, both run at once and the call returns after the
            // slower one finishes.
            val threads = PushHandler.pushHandlers.map { (service, handler) ->
                Thread { logDeviceToken(handler, service, context) }
            }
            threads.forEach { it.start() }
            threads.forEach { it.join() }
            Loggers.d("finish logging device tokens")
        }

        private fun logDeviceToken(pushHandler: PushHandler, service: PushService, context: Context) {
            runCatching {
                // A service that setup never configured passes null here.
                val token = pushHandler.getToken(serviceParams[service])
                if (token != null) {
                    deviceTokens[service] = token
                    // Each fetched token produces two track calls: the token itself and a flag set
                    // to true.
                    EventTracker.getInstance(context).track("gcmId", token)
                    EventTracker.getInstance(context).track("qgFcm", true)
                    Loggers.d("logged device token [%s]: %s", service, token)
                } else {
                    Loggers.d("no device token [%s]", service)
                }
            }.onFailure {
                Loggers.d(it, "handle message failed [%s]", service)
            }
        }

        @JvmStatic
        @Synchronized
        fun setup(params: PushServiceParams) {
            Loggers.d("setup: %s", params)
            // Only Firebase is configured here. Its sender id is stored only if a Firebase handler
            // is already registered.
            if (params.enableFcm) {
                val fcmHandler = PushHandler.pushHandlers[PushService.Firebase]
                if (fcmHandler != null) {
                    Loggers.d("fcm handler: %s", fcmHandler)
                    serviceParams[PushService.Firebase] = mapOf("senderId" to params.fcmSenderId)
                } else {
                    Loggers.d("setup fcm but no handler")
                }
            }
        }
    }
}
