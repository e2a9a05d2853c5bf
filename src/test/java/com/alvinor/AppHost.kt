package com.alvinor

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.startup.InitializationProvider
import com.alvinor.interact.app.InterfaceDt
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.app.Foreground
import com.alvinor.view.main.MainActivity
import com.alvinor.view.splash.SplashFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.shop.ShopServer
import java.time.Duration

/**
 * Does the host's part for tests and the start command: the package installed with its signing
 * certificate, a network, the stand-in back end, and activities started as the system starts them.
 */
object AppHost {

    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each test class runs in a JVM of its own (pom.xml), as each app start is a process of its own;
     * a class that starts the app again gets the app's process-wide listeners set up anew, as a new
     * process would.
     */
    fun install(network: Int? = NetworkCapabilities.TRANSPORT_WIFI): ShopServer {
        Foreground::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Foreground.init(app)
        // and the main screens of earlier starts no longer follow the app's web commands
        @Suppress("UNCHECKED_CAST")
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
            .get(InterfaceMgr.cmdChannel) as Iterable<Map.Entry<Observer<in InterfaceDt>, Any>>
        observers.map { it.key }.forEach { InterfaceMgr.cmdChannel.removeObserver(it) }
        // The system starts the manifest's providers with the process; Robolectric does not
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val certificate = AppHost::class.java.getResource("/app-signing.cer")!!.readBytes()
        val signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(certificate))) }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo
        setNetwork(network)
        return ShopServer.start().apply { reset() }
    }

    /**
     * The app started from the launcher on its first run, with the permission list confirmed and
     * the splash gone: the main screen.
     */
    fun mainScreen(): MainActivity {
        install()
        val main = launch() as MainActivity
        runUntil { openDialog() != null || isSplashGone(main) }
        if (openDialog() != null) confirmDialog()
        check(runUntil { isSplashGone(main) }) { "the splash did not end" }
        return main
    }

    fun isSplashGone(main: MainActivity) = main.supportFragmentManager.fragments.none { it is SplashFragment }

    /** A transport such as NetworkCapabilities.TRANSPORT_WIFI, or null for no network. */
    fun setNetwork(transport: Int?) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = transport?.let { ShadowNetworkCapabilities.newInstance().apply { shadowOf(this).addTransportType(it) } }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The manifest's launcher, started as the home screen starts it, with an optional link. */
    fun launch(data: String? = null): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL).first().activityInfo
        intent.setClassName(app, launcher.name)
        if (data != null) intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(data))
        val first = start(intent)
        return shadowOf(first).nextStartedActivity?.let { start(it) } ?: first
    }

    /** Starts the activity an intent names, as the system would, and brings it to resumed. */
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Lets the main thread's clock run, and the app's worker threads work, until done() or the wait ends. */
    fun runUntil(maxMillis: Long = 15000, done: () -> Boolean): Boolean {
        var waited = 0L
        while (waited < maxMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
            waited += 100
        }
        return done()
    }

    fun openDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the open dialog's confirm button. */
    fun confirmDialog() = openDialog()!!.findViewById<View>(R.id.btConfirm)!!.performClick()

    /** The open dialog's visible texts, joined with "|"; "" when none is open. */
    fun dialogText() = openDialog()?.let { texts(it.window!!.decorView).joinToString("|") } ?: ""

    /** The visible texts under a view, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
