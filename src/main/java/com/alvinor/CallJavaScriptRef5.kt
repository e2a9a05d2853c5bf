/*
 * Adapts the caller's callJavaScript into a three-argument function, spreading the argument array
 * as varargs.
 */
package com.alvinor

import android.webkit.WebView

class CallJavaScriptRef5(private val receiver: WebAppInterface.JavaScriptCaller)
    : Function3<WebView, String, Array<out Any>, Unit> {
    override fun invoke(p1: WebView, p2: String, p3: Array<out Any>) {
        receiver.callJavaScript(p1, p2, *p3)
    }
}
