// Stand-in for the Airbridge SDK facade: keeps the config, hands back the app's own deep links, opens a deferred deep link the app agrees to, adds the SDK's WebView bridge.
package co.ab180.airbridge

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.ab180.airbridge.hybrid.AirbridgeJavascriptInterface
import co.ab180.airbridge.internal.AirbridgeTracker
import co.ab180.airbridge.internal.data.user.UserManager
import java.util.Collections
import java.util.WeakHashMap

object Airbridge {
    var config: AirbridgeConfig? = null
        private set
    private var context: Context? = null
    val userManager = UserManager()
    val tracker = AirbridgeTracker(userManager)
    private val handledIntents: MutableSet<Intent> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun init(application: Application, config: AirbridgeConfig) {
        context = application.applicationContext
        this.config = config
    }

    /**
     * Gives the intent's data Uri to onSuccess when an activity of this app is declared for it (its deep link
     * scheme or hosts), once per intent; otherwise onFailure. onComplete follows either way.
     */
    @JvmStatic
    fun getDeeplink(intent: Intent, callback: AirbridgeCallback<Uri>) {
        val uri = intent.data
        val ctx = context
        when {
            ctx == null -> callback.onFailure(IllegalStateException("Airbridge is not initialized"))
            uri == null -> callback.onFailure(IllegalArgumentException("The intent carries no deep link"))
            !isAppDeeplink(ctx, uri) -> callback.onFailure(IllegalArgumentException("Not a deep link of this app: $uri"))
            !synchronized(handledIntents) { handledIntents.add(intent) } ->
                callback.onFailure(IllegalStateException("The deep link of this intent was already handled"))
            else -> callback.onSuccess(uri)
        }
        callback.onComplete()
    }

    /**
     * Test hook: a deferred deep link found for this install (no Airbridge server here). The app's
     * listener is asked, and when it agrees the link is opened as an ACTION_VIEW intent of this app.
     */
    @JvmStatic
    fun receiveDeferredDeeplink(uri: Uri) {
        val ctx = context ?: return
        if (config?.onDeferredDeeplinkReceiveListener?.shouldLaunchReceivedDeferredDeeplink(uri) == true) {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(ctx.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    @JvmStatic
    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun setJavascriptInterface(webView: WebView, webToken: String) {
        webView.addJavascriptInterface(AirbridgeJavascriptInterface(webToken, userManager, tracker), "AirbridgeNative")
    }

    private fun isAppDeeplink(context: Context, uri: Uri): Boolean {
        val probe = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
        return context.packageManager.queryIntentActivities(probe, 0).isNotEmpty()
    }
}
