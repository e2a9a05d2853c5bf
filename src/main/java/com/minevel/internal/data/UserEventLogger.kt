/*
 * Forwards event logging and attribution-window settings from UserEvent to the AiquaSdk instance
 * for a weakly held Context, and does nothing once that Context is collected. The companion object
 * handles notifications about events. dispatchEventAdded and dispatchEventSent post work to the
 * main thread, where the event is logged and the callbacks list is walked. For added events only,
 * a Minevel.EventRecord built from the event JSON is then pushed into MinevelCore's event records.
 */
package com.minevel.internal.data

import android.content.Context
import com.minevel.aiqua.sdk.AiquaSdk
import com.minevel.common.MinevelLogger
import com.minevel.common.MinevelUtil
import com.minevel.internal.core.MinevelCore
import com.minevel.sdk.Minevel
import com.minevel.sdk.data.UserEvent
import java.lang.ref.WeakReference
import org.json.JSONObject

class UserEventLogger(
    context: Context
) : UserEvent {

    private val contextRef = WeakReference(context)

    // Null once the context has been released.
    private val sdk: AiquaSdk?
        get() {
            val context = contextRef.get()
            // MinevelCore is notified on every call made after the Context is collected, not just
            // on the first one.
            if (context == null) {
                MinevelCore.onContextReleased()
                return null
            }
            return AiquaSdk.getInstance(context)
        }

    /**
     * Both window setters pass the length in seconds straight through; no range check is made on
     * this side.
     */
    override fun setAttributionWindow(windowInSeconds: Long) {
        sdk?.setAttributionWindow(windowInSeconds)
    }

    override fun setClickAttributionWindow(windowInSeconds: Long) {
        sdk?.setClickAttributionWindow(windowInSeconds)
    }

    override fun logEvent(eventName: String) {
        sdk?.logEvent(eventName)
    }

    /**
     * Each logEvent overload maps to the AiquaSdk overload with the same arguments, so null
     * parameters, value or currency arrive there unchanged.
     */
    override fun logEvent(eventName: String, parameters: JSONObject?) {
        sdk?.logEvent(eventName, parameters)
    }

    override fun logEvent(eventName: String, valueToSum: Double) {
        sdk?.logEvent(eventName, valueToSum)
    }

    override fun logEvent(eventName: String, valueToSum: Double, currency: String?) {
        sdk?.logEvent(eventName, valueToSum, currency)
    }

    override fun logEvent(eventName: String, parameters: JSONObject?, valueToSum: Double?) {
        sdk?.logEvent(eventName, parameters, valueToSum)
    }

    override fun logEvent(
        eventName: String,
        parameters: JSONObject?,
        valueToSum: Double?,
        currency: String?,
    ) {
        sdk?.logEvent(eventName, parameters, valueToSum, currency)
    }

    companion object {
        private val callbacks = ArrayList<Any>()

        /**
         * Posts the work through MinevelUtil.runOnMainThread, so the logging, callbacks and record
         * update run there rather than on the caller's thread.
         */
        fun dispatchEventAdded(event: JSONObject) {
            MinevelUtil.runOnMainThread {
                notifyEventAdded(event)
            }
        }

        private fun notifyEventAdded(event: JSONObject) {
            MinevelLogger.d("event added: %s", event)
            for (callback in callbacks) {
                EventCallbacks.requireCallback(callback)
                try {
                    null!!
                } catch (t: Throwable) {
                    MinevelLogger.d(t, "event added callback failed: %s", null)
                }
            }
            // Called once for each added event. qgts is read as seconds and multiplied by 1000 to
            // get milliseconds, so 1700000000 becomes 1700000000000. When qgts is absent, the
            // current time is used instead, cut to whole seconds before scaling.
            MinevelCore.getInstance().getEventRecords().setValue(
                Minevel.EventRecord(
                    event.optString("eventName"),
                    event.optJSONObject("parameters"),
                    if (event.has("vts")) {
                        // vts and vtsCurr stay null when their keys are absent, so a record can
                        // tell a missing value from zero. A vts that is present but not numeric
                        // gives NaN from optDouble.
                        event.optDouble("vts")
                    } else {
                        null
                    },
                    if (event.has("vtsCurr")) {
                        event.optString("vtsCurr")
                    } else {
                        null
                    },
                    1000 * event.optLong("qgts", System.currentTimeMillis() / 1000)
                )
            )
        }

        /**
         * A sent event is only logged and passed over the callbacks; unlike an added event, it
         * leaves the event records untouched.
         */
        fun dispatchEventSent(event: JSONObject) {
            MinevelUtil.runOnMainThread {
                notifyEventSent(event)
            }
        }

        private fun notifyEventSent(event: JSONObject) {
            MinevelLogger.d("event sent: %s", event)
            for (callback in callbacks) {
                EventCallbacks.requireCallback(callback)
                try {
                    null!!
                } catch (t: Throwable) {
                    MinevelLogger.d(t, "event sent callback failed: %s", null)
                }
            }
        }
    }
}
