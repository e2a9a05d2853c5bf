/*
 * Receives broadcasts carrying push messages and device-token changes, and keeps per-service state
 * in companion maps shared by all instances. Message intents are decoded into a string map and
 * passed to Minevel.handlePushMessage. A changed token for an already known service triggers a
 * fresh token fetch from every registered PushHandler on background threads. setupFcm stores
 * Firebase parameters that those fetches pass to getToken. Fetch failures go through
 * handlePushError, which drops errors matching an ignore list.
 */
package com.minevel.internal.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.minevel.aiqua.sdk.ErrorReporter
import com.minevel.aiqua.sdk.Tracker
import com.minevel.aiqua.sdk.repo.PreferenceStore
import com.minevel.common.MinevelLogger
import com.minevel.common.push.PushHandler
import com.minevel.common.push.PushHandler.PushService
import com.minevel.sdk.Minevel
import org.json.JSONArray
import java.util.Collections

class PushServiceManager : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return

        MinevelLogger.d("onReceive: %s", intent)
        when (intent.action) {
            "com.minevel.common.push.PushHandler_RECEIVE_MESSAGE" -> handleRemoteMessage(intent)
            "com.minevel.common.push.PushHandler_DEVICE_TOKEN_UPDATED" -> handleTokenUpdated(context, intent)
        }
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun handleRemoteMessage(intent: Intent) {
        val pushService = intent.getStringExtra("push_service")
        if (pushService == null) {
            MinevelLogger.d("Handle remote message payload but invalid push service")
            return
        }

        val pushServiceValue = try {
            // valueOf needs the exact enum constant name, so an unknown or differently cased name
            // throws and the intent is dropped.
            PushService.valueOf(pushService)
        } catch (e: Throwable) {
            MinevelLogger.d(e, "Handle remote message payload but invalid push service: %s", pushService)
            return
        }

        val map: HashMap<String, String>? = try {
            (if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("message_data", HashMap::class.java)
            } else {
                intent.getSerializableExtra("message_data")
            }) as? HashMap<String, String>
        } catch (e: Throwable) {
            null
        }

        if (map == null) {
            MinevelLogger.d("Handle remote message payload but invalid no data: %s", pushServiceValue)
            return
        }
        Minevel.handlePushMessage(map)
    }

    private fun handleTokenUpdated(context: Context, intent: Intent) {
        val pushService = intent.getStringExtra("push_service")
        if (pushService == null) {
            MinevelLogger.d("Receive token updated but invalid push service")
            return
        }

        val pushServiceValue = try {
            PushService.valueOf(pushService)
        } catch (e: Throwable) {
            MinevelLogger.d(e, "Receive token updated but invalid push service: %s", pushService)
            return
        }
        val token = intent.getStringExtra("token")
        if (token == null) {
            MinevelLogger.d("Receive token updated but invalid no token: %s", pushServiceValue)
            return
        }

        // Only logDeviceToken adds entries. A service with no entry yet has its first broadcast
        // logged but not stored, and nothing is re-fetched.
        val existingToken = deviceTokens[pushServiceValue]
        if (existingToken == token) {
            MinevelLogger.d("Receive token updated but not changed: %s, %s", pushServiceValue, token)
            return
        }

        if (existingToken == null) {
            MinevelLogger.d("Device token updated (not handle) [%s]: %s", pushServiceValue, token)
            return
        }

        MinevelLogger.d("Device token updated [%s]: %s", pushServiceValue, token)
        // Stored before the re-fetch, which may overwrite it with whatever the handler returns.
        deviceTokens[pushServiceValue] = token
        // This re-fetches and records the tokens of every registered handler, not only the one
        // that changed. It waits for all of them off the main thread, and the broadcast stays
        // pending until they finish.
        val pendingResult = goAsync()
        Thread { logDeviceTokens(context); pendingResult.finish() }.start()
    }

    companion object {
        /**
         * Used only when the stored analytics config has no ignoredErrors. It is mutable and
         * returned as is by getIgnoredErrors.
         */
        private val ignoredErrors = mutableListOf(
            "SERVICE_NOT_AVAILABLE"
        )

        /**
         * Synchronized wrappers, because the receiver, setupFcm and the per-handler threads of
         * logDeviceTokens all touch these maps.
         */
        private val deviceTokens = Collections.synchronizedMap(mutableMapOf<PushService, String>())
        private val pushServiceParams =
            Collections.synchronizedMap(mutableMapOf<PushService, Map<String, String>>())

        fun getIgnoredErrors() = ignoredErrors

        /**
         * Locks the companion object. Firebase params are stored only if a Firebase handler is
         * already registered. Disabling removes that handler, so later token logging and
         * translation skip Firebase.
         */
        @Synchronized
        fun setupFcm(params: PushServiceParams) {
            MinevelLogger.d("setup: %s", params)

            if (params.enableFcm) {
                val fcmHandler = PushHandler.pushHandlers[PushService.Firebase]
                if (fcmHandler != null) {
                    MinevelLogger.d("fcm handler: %s", fcmHandler)
                    pushServiceParams[PushService.Firebase] = mutableMapOf(
                        "useMinevelFcmKey" to params.useMinevelFcmKey.toString()
                    )
                } else {
                    MinevelLogger.d("setup fcm but no handler")
                }
            } else {
                MinevelLogger.d("fcm is disabled")
                PushHandler.pushHandlers.remove(PushService.Firebase)
            }
        }

        /**
         * Handlers are asked in map iteration order, and the lazy sequence stops at the first
         * non-null result. With no handlers the result is null.
         */
        fun translateMessage2(payload: Any?): Map<String, String>? {
            return PushHandler.pushHandlers.values.asSequence()
                .mapNotNull { it.translateMessage(payload) }
                .firstOrNull()
        }

        @JvmStatic
        fun logDeviceTokens(context: Context) {
            MinevelLogger.d("start logging device tokens")
            // All threads start before any join, so the fetches run in parallel and the caller
            // blocks until each one ends.
            val threads = PushHandler.pushHandlers.map { (pushService, handler) ->
                Thread { logDeviceToken(handler, pushService, context) }
            }.also { list ->
                list.forEach { it.start() }
            }
            threads.forEach { it.join() }
            MinevelLogger.d("finish logging device tokens")
        }

        private fun logDeviceToken(handler: PushHandler, pushService: PushService, context: Context) {
            try {
                // Params are null for services that setupFcm never configured. A missing token
                // without an error becomes an IllegalStateException. The catch keeps one failing
                // handler from affecting the other threads.
                val (token, error) = handler.getToken(pushServiceParams[pushService])
                if (!token.isNullOrEmpty()) {
                    deviceTokens[pushService] = token
                    Tracker.getInstance(context).set("gcmId", token)
                    Tracker.getInstance(context).set("qgFcm", true)
                    MinevelLogger.d("logged push token [%s]: %s", pushService, token)
                } else if (error != null) {
                    MinevelLogger.d(error, "no push token [%s]", pushService)
                    handlePushError(context, error)
                } else {
                    MinevelLogger.d("no device token [%s]", pushService)
                    handlePushError(context, IllegalStateException("No push token"))
                }
            } catch (e: Throwable) {
                MinevelLogger.d(e, "handle message failed [%s]", pushService)
                handlePushError(context, e)
            }
        }

        /**
         * Reports the error unless its message matches one of the ignored filters.
         * Returns whether the error was reported.
         */
        fun handlePushError(context: Context, error: Throwable): Boolean {
            return try {
                // Codes from the stored config take precedence. The default list is wrapped in a
                // JSONArray so both sources are read the same way.
                val ignored = PreferenceStore(context).getAnalytics()?.errorConfig?.ignoredErrors
                    ?: JSONArray(getIgnoredErrors())

                for (index in 0 until ignored.length()) {
                    val errorCode = ignored.optString(index)
                    // A case-insensitive substring test, so SERVICE_NOT_AVAILABLE matches
                    // "IOException: service_not_available". Empty codes are skipped, and a null
                    // message never matches.
                    if (errorCode.isNotEmpty() && error.message?.contains(errorCode, true) == true) {
                        MinevelLogger.d(
                            "handle push service failed but ignored: %s, %s",
                            errorCode,
                            error.message
                        )
                        return false
                    }
                }

                MinevelLogger.d("handle push service failed: %s", error.message)
                ErrorReporter.report(context, error)
                true
            } catch (e: Throwable) {
                MinevelLogger.d(e, "handle push service failed but exception")
                false
            }
        }
    }
}
