/*
 * The Application class for the process: construction stores the instance in the companion so that
 * static accessors can reach the context, the injected stores and the load trace from anywhere,
 * and onCreate then starts the SDKs in a fixed sequence. Hilt injects the three lateinit stores
 * inside super.onCreate(), so initBioAuth and setCashlyticsProperty, which read them, must stay
 * after that call. The advertising ID is looked up on a background coroutine and written once into
 * the companion, and getGaId returns an empty string until that lookup succeeds.
 */
package com.alvinor

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.alvinor.module.analytics.firebase.FirebaseCrashlyticsImpl
import com.alvinor.module.app.AppStateObserver
import com.alvinor.module.app.Foreground
import com.alvinor.module.auth.BiometricAuth
import com.alvinor.module.auth.PayCoAuth
import com.alvinor.module.push.AiquaManager
import com.alvinor.module.push.AirBridgeDeepLink
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.repository.dsstore.DsStoreHackle
import com.alvinor.repository.dsstore.DsStoreWeb
import com.alvinor.util.HackleUtils
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltAndroidApp
class NSMallApp : Hilt_NSMallApp() {

    @Inject
    lateinit var dsStoreApp: DsStoreApp

    @Inject
    lateinit var dsStoreHackle: DsStoreHackle

    @Inject
    lateinit var dsStoreWeb: DsStoreWeb

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Created by initFirebase but not started here; other code reaches it through
     * getpfmTraceAppLoad.
     */
    private var pfmTraceAppLoad: Trace? = null
    private var pfmTraceAutoLogin: Trace? = null

    private val appStateObserver = AppStateObserver()

    companion object {
        // Assigned in init, which runs when the object is constructed and before onCreate, so any
        // accessor called before the Application exists throws
        // UninitializedPropertyAccessException.
        private lateinit var instance: NSMallApp

        fun appContext(): Context = instance.applicationContext

        fun instance(): NSMallApp = instance

        // These getters read fields that are filled by Hilt injection, so they only work after
        // NSMallApp.onCreate has passed super.onCreate().
        val storeApp get() = instance.dsStoreApp

        val storeWeb get() = instance.dsStoreWeb

        val storeHackle get() = instance.dsStoreHackle

        fun getpfmTraceAppLoad() = instance.pfmTraceAppLoad

        private var gaId: String? = null

        // The first non-null value wins: setGaId("a") followed by setGaId("b") keeps "a", while
        // setGaId(null) leaves the field unset so a later call can still fill it.
        fun setGaId(value: String?) {
            if (gaId == null) {
                gaId = value
            }
        }

        fun getGaId(): String {
            return gaId ?: ""
        }
    }

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        // The lifecycle observer and Foreground are registered first, before any SDK init runs.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appStateObserver)
        Foreground.init(this)
        initFirebase()
        initGooglePlayService()
        initAirBridge()
        initAiqua()
        initBioAuth()

        /*PayCo SDK 초기화*/
        PayCoAuth(this).init()

        initHackle()
        setCashlyticsProperty()
    }

    private fun initFirebase() {
        // The default FirebaseApp must exist before FirebasePerformance.getInstance() is called on
        // the next line.
        FirebaseApp.initializeApp(this)
        pfmTraceAppLoad = FirebasePerformance.getInstance().newTrace("app_load_finished")
    }

    private fun initAirBridge() {
        AirBridgeDeepLink.airBridgeInit(this)
    }

    private fun initAiqua() {
        AiquaManager.initAiqua(this, applicationContext)
    }

    private fun initHackle() {
        HackleUtils.initHackle(applicationContext)
    }

    private fun initGooglePlayService() {
        // Runs on IO because getAdvertisingIdInfo blocks and may not be called on the main thread;
        // onCreate returns without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val status: Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext)
                if (status == ConnectionResult.SUCCESS) {
                    val info = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                    setGaId(info.id)
                }
            } catch (e: Exception) {
                // Any failure is only printed, and gaId stays null, so getGaId keeps returning an
                // empty string.
                e.printStackTrace()
            }
        }
    }

    private fun initBioAuth() {
        val bioStr = dsStoreApp.getValue("bioMetricAuthYn")
        val tokStr = dsStoreApp.getValue("bioMetricToken")
        // A token is generated only when both stored values equal the empty string, so an existing
        // token or an existing flag is never overwritten.
        if (bioStr == "" && tokStr == "") {
            dsStoreApp.setValue("bioMetricToken", BiometricAuth.generateToken())
        }
    }

    private fun setCashlyticsProperty() {
        // getInstance() may return null, and the safe calls then skip the property and the user
        // ID; exceptions are printed so that app startup continues.
        try {
            // 사용자의 서비스 아이디
            FirebaseCrashlyticsImpl.getInstance()?.crashlyticsUserProperty("uuid", dsStoreWeb.getValue("uuid"))

            //사용자별 고유 User ID
            FirebaseCrashlyticsImpl.getInstance()?.crashlyticsUserId(dsStoreWeb.getValue("login_id"))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
