/*
 * Gathers static helpers around two pieces of shared companion state. One is a main-looper Handler
 * used by all the main-thread scheduling methods. The other is an ApplicationInfo that
 * getApplicationInfoWithMeta caches on first success and whose result getManifestMetadata accepts.
 * The remaining helpers convert between dp and px, Base64 and text, Bundle and JSONObject, and
 * bytes and hex, and escape text for JavaScript string literals. Failures in encoding, reflection
 * and package lookups are caught, logged through Loggers.d and replaced by a fallback value
 * instead of being thrown.
 */
package com.minevel.common

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.minevel.common.MinevelLogger.Loggers
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

@Suppress("DEPRECATION")
class MinevelUtil {

    companion object {
        /**
         * Read once from the system resources on first use and then reused. With density 2.625,
         * dpToPx(10) gives 26.25, which rounds to 26, and pxToDp(26) gives 9.905, which rounds to
         * 10.
         */
        private val displayMetricDensity by lazy { Resources.getSystem().displayMetrics.density }

        fun dpToPx(dp: Int): Int = (dp * displayMetricDensity).roundToInt()

        fun pxToDp(px: Int): Int = (px / displayMetricDensity).roundToInt()

        private const val PREFS_STORE = "com.syleza.sdk.settings"

        /**
         * Appends the package name with no separator: package com.example.app gives PREFS_STORE
         * immediately followed by com.example.app.
         */
        @JvmStatic
        fun getDefaultPreferencesName(context: Context): String = "$PREFS_STORE${context.packageName}"

        /**
         * On any failure the input is returned unchanged, so the result alone does not show
         * whether encoding succeeded.
         */
        fun encodeToBase64(str: String): String = try {
            Base64.encodeToString(str.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        } catch (e: Throwable) {
            Loggers.d(e, "encode to base64 failed: %s", str)
            str
        }

        /**
         * Text that is not valid Base64 also comes back unchanged rather than as decoded text.
         */
        fun decodeFromBase64(str: String): String = try {
            String(Base64.decode(str, Base64.NO_WRAP), Charsets.UTF_8)
        } catch (e: Throwable) {
            Loggers.d(e, "decode base64 failed: %s", str)
            str
        }

        /**
         * Escapes single quotes, double quotes, backslashes and line feeds so the result can sit
         * inside a quoted JavaScript string; for example, it's becomes it\'s. Carriage returns and
         * other control characters are copied as they are.
         */
        fun escapeForJavascript(str: String): String = StringBuilder().apply {
            for (c in str.toCharArray()) {
                when (c) {
                    '\'' -> append("\\'")
                    '\"' -> append("\\\"")
                    '\\' -> append("\\\\")
                    '\n' -> append("\\n")
                    else -> append(c)
                }
            }
        }.toString()

        /**
         * Created when the companion initializes and bound to the main looper, so anything posted
         * through it, from any thread, runs on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // On the main thread the runnable runs synchronously and finishes before this returns;
            // from any other thread it is queued.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run()
            } else {
                mainHandler.post(runnable)
            }
        }

        @JvmStatic
        fun runOnMainThread(delay: Long, runnable: Runnable?) {
            // Always posts, even when called from the main thread; a null runnable throws
            // NullPointerException at the !!.
            mainHandler.postDelayed(runnable!!, delay)
        }

        @JvmStatic
        fun cancelRunOnMainThread(runnable: Runnable?) {
            // Removes only pending posts of this exact Runnable instance from mainHandler.
            mainHandler.removeCallbacks(runnable!!)
        }

        @JvmStatic
        fun postMainHandler(runnable: Runnable) {
            mainHandler.post(runnable)
        }

        @JvmStatic
        fun bundleToString(bundle: Bundle?): String? {
            // A null bundle returns null; otherwise the returned text is the bundle's own
            // toString().
            if (null == bundle) return null
            var msg = ""
            for (key in bundle.keySet()) {
                msg += "key=" + try {
                    bundle.get(key)
                } catch (t: Throwable) {
                    "INVALID"
                }
            }
            msg = bundle.toString()
            return msg
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        fun bundleToJson(bundle: Bundle?): JSONObject? {
            // Nested Bundles are converted recursively; other values go through JSONObject.wrap,
            // which turns collections, arrays and maps into their JSON forms. A JSONException on
            // one key is logged and only that key is skipped.
            if (null == bundle) return null
            return JSONObject().apply {
                for (key in bundle.keySet()) {
                    try {
                        bundle.get(key).let {
                            if (it is Bundle) {
                                put(key, bundleToJson(it))
                            } else {
                                put(key, JSONObject.wrap(it))
                            }
                        }
                    } catch (e: JSONException) {
                        Loggers.e(e)
                    }
                }
            }
        }

        @JvmStatic
        fun jsonToBundle(jsonObject: JSONObject): Bundle {
            return Bundle().apply {
                // Nested JSONObjects become nested Bundles; a value whose type matches no branch,
                // such as a JSONArray, is not copied.
                jsonObject.keys().forEach { key ->
                    try {
                        jsonObject.get(key).let {
                            when (it) {
                                is JSONObject -> putBundle(key, jsonToBundle(it))
                                is Int -> putInt(key, it)
                                is Long -> putLong(key, it)
                                is Float -> putFloat(key, it)
                                is Double -> putDouble(key, it)
                                is Boolean -> putBoolean(key, it)
                                is String -> putString(key, it)
                                null -> putString(key, null)
                            }
                        }
                    } catch (e: JSONException) {
                        Loggers.e(e)
                    }
                }
            }
        }

        @JvmStatic
        fun convertHexString(bytes: ByteArray): String {
            return StringBuilder().apply {
                // Java's %x formats a negative byte as its unsigned value, so each byte yields
                // exactly two lowercase digits: bytes 0x0A and -1 give 0aff.
                for (i in bytes.indices) {
                    append(String.format("%02x", bytes[i]))
                }
            }.toString()
        }

        @JvmStatic
        fun getProcessName(context: Context): String =
            (try {
                // Tries ActivityThread through reflection first. An exception or a null name falls
                // through to the ActivityManager lookup, and if that finds nothing the package
                // name is returned.
                val activityThread = Class.forName("android.app.ActivityThread")
                val currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread").invoke(null)
                currentActivityThread?.let {
                    activityThread.getDeclaredMethod("getProcessName").invoke(it) as? String
                }
            } catch (e: Throwable) {
                Loggers.d(e, "get process name failed (ActivityThread)")
                null
            }) ?: try {
                // Matches this process's pid among the running app processes; a null process list
                // gives null here.
                val pid = android.os.Process.myPid()
                (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let { am ->
                    am.runningAppProcesses?.find { it.pid == pid }?.processName
                }
            } catch (e: Throwable) {
                Loggers.d(e, "get process name failed")
                null
            } ?: context.packageName

        /**
         * Cached result shared by every caller; it stays null after a failed lookup, so the next
         * call tries again.
         */
        private var applicationInfoWithMeta: ApplicationInfo? = null

        /**
         * Synchronized on the companion, so concurrent first calls perform the package lookup one
         * at a time and later calls reuse the cached value.
         */
        @Synchronized
        @JvmStatic
        fun getApplicationInfoWithMeta(context: Context): ApplicationInfo? {
            applicationInfoWithMeta ?: run {
                Loggers.d("start getting application info with meta")
                applicationInfoWithMeta = try {
                    // API 33 added the ApplicationInfoFlags overload; older levels use the
                    // int-flag form.
                    if (Build.VERSION.SDK_INT >= 33) {
                        context.packageManager.getApplicationInfo(
                            context.packageName,
                            PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                        )
                    } else {
                        context.packageManager.getApplicationInfo(
                            context.packageName,
                            PackageManager.GET_META_DATA
                        )
                    }.also { Loggers.d("finish getting application info with meta") }
                } catch (e: Throwable) {
                    Loggers.d(e, "get application info failed")
                    null
                }
            }
            return applicationInfoWithMeta
        }

        @JvmStatic
        fun getManifestMetadata(
            key: String,
            configuration: Map<String, String?>?,
            applicationInfo: ApplicationInfo?
        ): String? = try {
            (configuration?.get(key) ?: applicationInfo?.metaData?.getString(key))?.trim()
        } catch (t: Throwable) {
            Loggers.d(t, "get manifest metadata failed: %s", key)
            null
        }
    }
}
