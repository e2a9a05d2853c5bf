/*
 * Binds to a geofence service in the app's own package and passes calls to it through the
 * IGeofenceService binder interface, using one shared instance for the whole process. initialize
 * must run first: it stores the application Context and starts the bind. Only when
 * onServiceConnected later fires is service set, a CoreSdkStub handed over and geofences loaded.
 * Until then, and after a disconnect, each forwarding call logs a warning and does nothing.
 * CoreSdkStub is the reverse path: through it the service logs events, flushes and reads the
 * geofence config via AiquaSdk and PreferenceStore.
 */
package com.minevel.internal.location

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.minevel.aiqua.geofence.GeofenceDataManager
import com.minevel.aiqua.sdk.AiquaSdk
import com.minevel.aiqua.sdk.location.ConnectivityDetector
import com.minevel.aiqua.sdk.repo.PreferenceStore
import com.minevel.common.MinevelLogger
import com.minevel.common.ICoreSdk
import com.minevel.sdk.geofence.IGeofenceService
import org.json.JSONObject

class GeofenceManager {
    /**
     * This is the application context set by initialize. While it is null, loadGeofences and
     * getGeofenceConfig return early.
     */
    private var context: Context? = null
    /**
     * Written by the connection callbacks and read by each forwarding call; it is null whenever no
     * service is connected.
     */
    private var service: IGeofenceService? = null

    private val coreSdk = CoreSdkStub()
    private val connection = GeofenceServiceConnection()

    companion object {
        // Instance field for singleton.
        private var instance = GeofenceManager()

        @JvmStatic
        @Synchronized
        fun getSharedInstance(): GeofenceManager {
            return instance
        }
    }

    /**
     * As in the other forwarding calls, a failure in the remote call is caught and logged rather
     * than thrown to the caller.
     */
    fun flushRecords() {
        try {
            currentService?.flushGeofenceRecords()
        } catch (t: Throwable) {
            MinevelLogger.d(t, "flush geofence records failed")
        }
    }

    fun initialize(context: Context) {
        this.context = context.applicationContext
        MinevelLogger.d("initialize, start binding geofence service")
        try {
            // setPackage pins the implicit action to this app's package, so only a service
            // declared in the same app can be bound. BIND_AUTO_CREATE starts that service if it is
            // not already running.
            val intent = Intent("com.minevel.sdk.geofence.GeofenceService_BIND")
            intent.setPackage(context.packageName)
            // A true result only means the bind was accepted; the service becomes usable later, in
            // onServiceConnected.
            if (context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                MinevelLogger.d("bind geofence service success")
            } else {
                MinevelLogger.d("bind geofence service failed")
            }
        } catch (t: Throwable) {
            MinevelLogger.d(t, "bind geofence service failed")
        }
    }

    val isPlayServiceReady: Boolean
        get() = try {
            // Gives false both when no service is connected and when the remote call throws.
            currentService?.isPlayServiceAvailable ?: false
        } catch (t: Throwable) {
            MinevelLogger.d(t, "check play service available failed")
            false
        }

    fun updateGeofences(geofences: JSONObject?) {
        try {
            // The geofences cross the binder as a JSON string; a null argument is passed on as
            // null.
            currentService?.updateGeofences(geofences?.toString())
        } catch (t: Throwable) {
            MinevelLogger.d(t, "update geofences failed: %s", geofences)
        }
    }

    private val currentService: IGeofenceService?
        get() {
            if (service == null) {
                MinevelLogger.w("geofence service not ready")
            }
            return service
        }

    private fun loadGeofences() {
        val context = context ?: return
        // Geofences are only loaded when the device has geofence capability.
        val detector = ConnectivityDetector(context)
        val manager = GeofenceDataManager(context, detector)
        // Capability is checked on this side first, so the service is never asked to load
        // geofences on a device that cannot use them.
        if (!manager.isReady) {
            MinevelLogger.d("load geofences but no geofence capability")
            return
        }
        try {
            currentService?.loadGeofences()
        } catch (t: Throwable) {
            MinevelLogger.d(t, "load geofences failed")
        }
    }

    private inner class GeofenceServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            MinevelLogger.d("geofence service connected: %s, %s", name, binder)
            try {
                service = IGeofenceService.Stub.asInterface(binder)
                // The stub is handed over before loading, so the service already holds it when
                // loadGeofences runs.
                currentService?.setCoreSdk(coreSdk)
                loadGeofences()
            } catch (t: Throwable) {
                MinevelLogger.d(t, "set core sdk failed")
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            MinevelLogger.d("geofence service disconnected: %s", name)
            // Clearing service turns later forwarding calls into no-ops until the system
            // reconnects and onServiceConnected runs again.
            service = null
        }
    }

    private inner class CoreSdkStub : ICoreSdk.Stub() {
        override fun logEvent(eventName: String, parameters: String?) {
            try {
                // parameters arrive as a JSON string. A malformed string makes JSONObject throw,
                // and that is caught and logged here rather than thrown back across the binder.
                AiquaSdk
                    .getInstance(context)
                    .logEvent(eventName, parameters?.let { JSONObject(it) })
            } catch (t: Throwable) {
                MinevelLogger.d(t, "log event failed: %s, %s", eventName, parameters)
            }
        }

        override fun logEventWithValueToSum(eventName: String, parameters: String?, valueToSum: Double, currency: String?) {
            try {
                AiquaSdk
                    .getInstance(context)
                    .logEvent(eventName, parameters?.let { JSONObject(it) }, valueToSum, currency)
            } catch (t: Throwable) {
                MinevelLogger.d(t, "log event failed: %s, %s, %f, %s", eventName, parameters, valueToSum, currency)
            }
        }

        override fun getGeofenceConfig(): String? {
            val context = context ?: return null
            // Returns null when initialize has not run or no config is stored; otherwise the
            // config is turned into a JSON string for the binder.
            val config = PreferenceStore(context).geofenceConfig
            return config?.toJson()?.toString()
        }

        override fun flush() {
            AiquaSdk.getInstance(context).flush()
        }
    }
}
