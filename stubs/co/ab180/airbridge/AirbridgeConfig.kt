// Stand-in for the Airbridge SDK configuration.
package co.ab180.airbridge

import android.util.Log

class AirbridgeConfig private constructor(
    val appName: String,
    val appToken: String,
    val facebookDeferredAppLinkEnabled: Boolean,
    val onDeferredDeeplinkReceiveListener: OnDeferredDeeplinkReceiveListener?,
    val logLevel: Int,
) {
    class Builder(private val appName: String, private val appToken: String) {
        private var facebookDeferredAppLinkEnabled = false
        private var listener: OnDeferredDeeplinkReceiveListener? = null
        private var logLevel = Log.INFO

        fun setFacebookDeferredAppLinkEnabled(enabled: Boolean) = apply { facebookDeferredAppLinkEnabled = enabled }

        fun setOnDeferredDeeplinkReceiveListener(listener: OnDeferredDeeplinkReceiveListener?) = apply { this.listener = listener }

        fun setLogLevel(level: Int) = apply { logLevel = level }

        fun build() = AirbridgeConfig(appName, appToken, facebookDeferredAppLinkEnabled, listener, logLevel)
    }
}
