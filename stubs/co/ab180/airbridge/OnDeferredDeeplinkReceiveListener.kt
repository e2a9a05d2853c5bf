// Stand-in for the Airbridge SDK's deferred deep link listener.
package co.ab180.airbridge

import android.net.Uri

interface OnDeferredDeeplinkReceiveListener {
    fun shouldLaunchReceivedDeferredDeeplink(uri: Uri): Boolean
}
