package com.alvinor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the app run as its host runs it. The host installs the package and
 * starts the manifest's launcher; a user taps through what the app shows; the WebView's engine
 * reports the page it was given as loaded. Nothing of the app is created or called by hand.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private fun show(step: String, activity: Activity) {
        println("== $step: ${activity.javaClass.name}")
        println("   texts: " + AppHost.texts(activity.window.decorView))
        AppHost.openDialog()?.let { println("   dialog: " + AppHost.dialogText()) }
    }

    @Test
    fun start() {
        AppHost.install()
        val activity = AppHost.launch()
        show("started", activity)
        AppHost.runUntil { AppHost.openDialog() != null }
        show("splash", activity)
        if (AppHost.openDialog() != null) {
            println("   (user taps the dialog's confirm button)")
            AppHost.confirmDialog()
        }
        val main = activity as com.alvinor.view.main.MainActivity
        AppHost.runUntil { AppHost.texts(activity.window.decorView).isNotEmpty() || AppHost.isSplashGone(main) }
        show("intro", activity)
        save(activity, "start-intro.png")
        AppHost.runUntil { AppHost.isSplashGone(main) }
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        val url = shadowOf(webView).lastLoadedUrl
        println("   page requested: $url")
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        AppHost.runUntil(4000) { false }
        show("main screen", activity)
        save(activity, "start-main.png")
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val png = File("target/$name")
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screen saved: ${png.absolutePath} (${root.width}x${root.height})")
        }.onFailure { println("   no screen image: $it") }
    }
}
