/*
 * Connects Firebase Cloud Messaging to the PushHandler interface. It fetches device tokens, turns
 * incoming remote messages into string maps, and rebroadcasts messages and token changes as
 * intents limited to the app's own package. initialize must run first, because it stores the
 * instance returned by getInstance, a weak context reference and the message extractor. getToken
 * chooses either the default FirebaseApp or a separately configured app named "Minevel", then
 * blocks the calling thread until the Firebase Task finishes and returns the token and any error
 * as a pair.
 */
package com.minevel.internal.push.fcm

import android.content.Context
import android.content.Intent
import com.minevel.common.MinevelLogger.Loggers
import com.minevel.common.push.PushHandler
import com.minevel.common.security.SecurityUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging
import java.io.Serializable
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class FirebasePushHandler : PushHandler {

    companion object {
        /**
         * Set by initialize, so the most recently initialized handler wins; null until then.
         */
        private var instance: FirebasePushHandler? = null
        fun getInstance() = instance
    }

    /**
     * Held weakly so the handler does not keep the context alive; once it is collected, getContext
     * returns null and both broadcast methods return false.
     */
    private var contextRef: WeakReference<Context>? = null
    private var messageTranslator: FcmMessageExtractor? = null

    override fun initialize(context: Context) {
        Loggers.d("initialize")
        instance = this
        this.contextRef = WeakReference(context)
        messageTranslator = FcmMessageExtractor()
    }

    /**
     * Returns (token, null) on success and (null, error) otherwise. A fetch helper that returns
     * neither a task nor an error becomes an IllegalStateException.
     */
    override fun getToken(params: Map<String, String>?): Pair<String?, Throwable?> {
        var token: String? = null
        var error: Throwable? = null
        // Only the string "true" in any letter case selects the Minevel app; a missing map or key
        // uses the default app.
        val useMinevelFcmKey = params?.get("useMinevelFcmKey")?.toBoolean() == true
        try {
            val r = if (useMinevelFcmKey) {
                Loggers.d("start to get token (minevel)")
                fetchMinevelToken()
            } else {
                Loggers.d("start to get token (default)")
                fetchDefaultToken()
            }
            // Both helpers return Pair<Any?, Any?>, so the task and the error are cast back here;
            // a null task means the helper failed or found no app or method.
            val task = r.first as Task<String?>?
            val throwable = r.second as Throwable?
            if (task != null) {
                val tokenLock = ReentrantLock()
                val tokenCondition = tokenLock.newCondition()
                // The lock is held while the listeners are added and is released only inside
                // await, so the completion listener cannot signal before this thread is waiting.
                tokenLock.withLock {
                    task.addOnFailureListener {
                        Loggers.d(it, "failed to get token")
                        error = it
                    }.addOnSuccessListener {
                        Loggers.d("get token success: %s", it)
                        token = it
                    }.addOnCompleteListener {
                        Loggers.d("finish getting token")
                        tokenLock.withLock {
                            tokenCondition.signal()
                        }
                    }
                    // await releases the lock, which lets the completion listener take it and
                    // signal. The wait blocks the caller until the Task completes.
                    tokenCondition.await()
                }
            } else {
                Loggers.d("get token but no task")
                error = (throwable ?: IllegalStateException("Get FCM token but " +
                    "invalid task"))
            }
        } catch (t: Throwable) {
            Loggers.d(t, "failed to get token")
            error = t
        }
        return token to error
    }

    override fun handleRemoteMessage(obj: Any?): Boolean {
        val context = getContext()
        // Both are set by initialize; without them nothing is broadcast and the message counts as
        // unhandled.
        if (context == null || messageTranslator == null) {
            Loggers.d("handle remote message but not ready: %s, %s", context, messageTranslator)
            return false
        }
        translateMessage(obj)?.let {
            // setPackage limits delivery to receivers in the app's own package.
            val i = Intent("com.minevel.common.push.PushHandler_RECEIVE_MESSAGE")
            i.setPackage(context.packageName)
            i.putExtra("push_service", PushHandler.PushService.Firebase.name)
            // putExtra needs a Serializable, so a map that is not already a HashMap is copied into
            // one.
            if (it is HashMap<*, *>) {
                i.putExtra("message_data", it as Serializable)
            } else {
                i.putExtra("message_data", HashMap(it))
            }
            context.sendBroadcast(i)
        } ?: run {
            return false
        }
        return true
    }

    override fun translateMessage(obj: Any?): Map<String, String>? {
        return messageTranslator?.extractData(obj)
    }

    fun onNewToken(token: String?): Boolean {
        val context = getContext() ?: return false
        Loggers.d("onNewToken: %s", token)
        val i = Intent("com.minevel.common.push.PushHandler_DEVICE_TOKEN_UPDATED")
        i.setPackage(context.packageName)
        i.putExtra("push_service", PushHandler.PushService.Firebase.name)
        // A null token is broadcast as it is.
        i.putExtra("token", token)
        context.sendBroadcast(i)
        return true
    }

    /**
     * Tries three routes in turn: the app's FirebaseMessaging component, a reflective
     * getInstance(FirebaseApp), and then any declared method taking one FirebaseApp. Returns
     * (null, null) when there is no app or no method, and (null, error) when the reflective call
     * throws.
     */
    private fun fetchMinevelToken(): Pair<Any?, Any?> {
        val app = initializeFirebaseApp() ?: return null to null
        val f: Task<String?>? = try {
            // use minevel messaging
            app.get(FirebaseMessaging::class.java)?.token
        } catch (t: Throwable) {
            Loggers.d(t, "get minevel token task with minevel messaging failed")
            null
        }
        if (f != null) {
            Loggers.d("get minevel token task with minevel messaging")
            return f to null
        }
        var m: Method? = try {
            FirebaseMessaging::class.java.getDeclaredMethod("getInstance", FirebaseApp::class.java)
        } catch (t: Throwable) {
            null
        }
        try {
            if (m == null) {
                // if not found by name, find by parameter type
                m = FirebaseMessaging::class.java.declaredMethods.firstOrNull { me ->
                    me.parameterTypes.size == 1 &&
                        me.parameterTypes.firstOrNull() == FirebaseApp::class.java
                }
            }
            return m?.let {
                Loggers.d("get minevel token task")
                // Lets a non-public method be invoked; invoke with a null receiver works only for
                // a static method, and any exception goes to the catch below.
                it.isAccessible = true
                (it.invoke(null, app) as? FirebaseMessaging)?.token to null
            } ?: run {
                Loggers.d("get minevel token task but no method")
                null to null
            }
        } catch (t: Throwable) {
            Loggers.d(t, "get minevel token task failed")
            return null to t
        }
    }

    private fun fetchDefaultToken(): Pair<Any?, Any?> {
        var senderId: String? = null
        return try {
            // The sender ID is read only for the log lines; a missing default app throws here and
            // is returned as the error.
            senderId = FirebaseApp.getInstance().options.gcmSenderId
            Loggers.d("get default token task: %s", senderId)
            FirebaseMessaging.getInstance().token to null
        } catch (t: Throwable) {
            Loggers.d(t, "get default token task failed: %s", senderId)
            null to t
        }
    }

    /**
     * Serialized so two callers cannot both miss the lookup and register the "Minevel" name twice,
     * which initializeApp rejects.
     */
    @Synchronized
    private fun initializeFirebaseApp(): FirebaseApp? {
        // Returns null when the context is gone, when a decrypted API key or app ID is null, or
        // when initialization throws.
        val context = getContext() ?: return null
        var app: FirebaseApp? = null
        try {
            // An app already registered with this sender ID is reused, so the "Minevel" name is
            // registered only once.
            app = FirebaseApp.getApps(context).firstOrNull {
                it.options.gcmSenderId == "YOUR_GCM_SENDER_ID"
            }
            if (app != null) {
                Loggers.d("Minevel FirebaseApp has already been initialized: %s",
                    app.options.gcmSenderId)
                return app
            }
            val key = "YOUR_AES_KEY_16B".toByteArray()
            val apiKey = SecurityUtil.decryptAES("cb+PUIfN6uv5uXaPeo+nBg6xnsCTigPeNUxvNuiidV16IrTGEagKgx5TeYn7Cw572EKdftNQHA==:B2I/66lepUGyVe/X", key)
            val appId = SecurityUtil.decryptAES("FKj/Rj0eKioD+zthgdYSlfoQS+LPxzNGgncBUqJgYuCILLiEQpyxdA5ZeX8hM20qXYQWygJuTg==:2Sr1GlrWSTTwwY9+", key)
            if (apiKey != null && appId != null) {
                Loggers.d("initialize Minevel FirebaseApp")
                val options = FirebaseOptions.Builder()
                    .setGcmSenderId("YOUR_GCM_SENDER_ID")
                    .setProjectId(SecurityUtil.decryptAES("vkZnoRRO/crvRhtIRow29riH38wfmeLhbiY/BgqI3IWLdXGKUFzz7w==:4j/T6aa3hpPsJpEB", key)!!)
                    .setApiKey(apiKey)
                    .setApplicationId(appId)
                    .build()
                app = FirebaseApp.initializeApp(context, options, "Minevel")
            } else {
                Loggers.d("initialize Minevel FirebaseApp but invalid key and app ID")
            }
        } catch (t: Throwable) {
            Loggers.d(t, "initialize Minevel FirebaseApp failed")
            // Returns without reaching the data collection step.
            return app
        }
        try {
            // Runs for both a reused app and a new one; a failure here is only logged, and the app
            // is still returned.
            app?.setDataCollectionDefaultEnabled(false)
        } catch (t: Throwable) {
            Loggers.d(t, "disable data collection failed")
        }
        return app
    }

    /**
     * Logs whenever the reference is missing or has been cleared.
     */
    private fun getContext(): Context? = contextRef?.get() ?: null.also {
        Loggers.d("invalid context")
    }
}
