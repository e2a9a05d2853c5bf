/*
 * Callable reference that wraps a WebAppInterface.JavaScriptCaller as a three-argument function
 * and forwards each invocation to its callJavaScript method.
 */
package com.alvinor

import android.webkit.WebView

import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class CallJavaScriptFunctionRef(receiver: WebAppInterface.JavaScriptCaller) :
    kotlin.jvm.internal.FunctionReference(3, receiver),
    (WebView, String, Array<Any?>) -> Unit {
    override val name: String
        get() = "callJavaScript"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(WebAppInterface.JavaScriptCaller::class.java)

    /**
     * JVM descriptor for callJavaScript(WebView, String, Object[]) returning void; reflection
     * pairs it with the name and owner to identify the target.
     */
    override fun getSignature(): String =
        "callJavaScript(Landroid/webkit/WebView;Ljava/lang/String;[Ljava/lang/Object;)V"

    override fun invoke(webView: WebView, functionName: String, args: Array<Any?>) {
        (receiver as WebAppInterface.JavaScriptCaller).callJavaScript(webView, functionName, args)
    }
}
