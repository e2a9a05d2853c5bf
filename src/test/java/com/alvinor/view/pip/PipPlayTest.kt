/*
 * Sends pipPlay straight to the main screen's NSHub bridge object, builds the PipPlayActivity the
 * command started, and reads the player's state reports from the last callbackPipPlay script
 * loaded into the main WebView. Before each test the main screen is opened, drawing over other
 * apps is allowed, and a 10 s video is registered for the test URL; a URL without such media info
 * cannot be opened. Reports are read as "state time" and cover playing from the given time,
 * reaching the end, going back to full screen, closing the window, replacing the video and failing
 * to open.
 */
package com.alvinor.view.pip

import android.content.res.Configuration
import android.view.SurfaceView
import android.webkit.WebView
import com.alvinor.AppHost
import com.alvinor.R
import com.alvinor.module.web.WebInterfaceNor
import com.alvinor.view.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource

/** The page's pipPlay command: the checks, the player in picture-in-picture and its state reports. */
@RunWith(RobolectricTestRunner::class)
class PipPlayTest {

    private val video = "https://cdn.shop.example/vod/1.mp4"
    private lateinit var main: MainActivity

    @Before
    fun mainScreen() {
        main = AppHost.mainScreen()
        ShadowSettings.setCanDrawOverlays(true)
        // a video of 10 s on the media server
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(10000, 0))
    }

    private fun pipPlay(url: String) {
        val bridge = shadowOf(main.findViewById<WebView>(R.id.webView)).getJavascriptInterface("NSHub") as WebInterfaceNor
        // time is the second to start from and live N marks the video as not live.
        bridge.pipPlay("""{"command":"pipPlay","parameters":{"id":"7","mUrl":"$url","url":"/live/7","time":"5","live":"N"}}""")
        // Runs the work the command posted, so the start of the player is recorded before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The player the command started, with its surface made as the system makes it. */
    private fun startedPlayer(): ActivityController<PipPlayActivity> {
        // Builds the player from the intent the main screen started and runs it up to resumed.
        val player = Robolectric.buildActivity(PipPlayActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val holder = shadowOf(player.get().findViewById<SurfaceView>(R.id.surfaceView)).fakeSurfaceHolder
        // Robolectric makes no real surface, so surfaceCreated is called on each registered
        // callback as the system would; the list is copied before the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        return player
    }

    /** The last state report the page got, as "state time". */
    private fun report(): String {
        // Runs pending work first so that the latest report has reached the WebView.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val script = shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl!!
        assertTrue(script, script.startsWith("javascript:callbackPipPlay('"))
        // Takes the text between the first "('" and the last "')", e.g.
        // javascript:callbackPipPlay('{"state":"play","time":"5"}') gives "play 5".
        val json = JSONObject(script.substringAfter("('").substringBeforeLast("')"))
        return json.getString("state") + " " + json.getString("time")
    }

    @Test
    fun theVideoPlaysInPictureInPictureFromItsTimeAndReportsPlayThenDone() {
        pipPlay(video)
        val player = startedPlayer()
        assertTrue(player.get().isInPictureInPictureMode)
        // The first report is play at the 5 s start time.
        AppHost.runUntil(1000) { report() == "play 5" }
        assertEquals("play 5", report())

        // The 10 s video reaches its end and the player finishes on its own; the report after that
        // is done with time -1.
        AppHost.runUntil { player.get().isFinishing }
        player.pause().stop().destroy()
        assertEquals("done -1", report())
    }

    @Test
    fun backToFullScreenReportsReturnWithThePlayedTime() {
        pipPlay(video)
        val player = startedPlayer()
        AppHost.runUntil(3500) { false }
        // in picture-in-picture the player is paused; expanding it tells it before it resumes
        player.pause().get().onPictureInPictureModeChanged(false, Configuration())
        assertTrue(player.get().isFinishing)
        player.stop().destroy()
        assertEquals("return 6", report())
    }

    @Test
    fun closingThePipWindowReportsClose() {
        pipPlay(video)
        val player = startedPlayer()
        player.pause().stop()
        // Leaving picture-in-picture after the player was stopped counts as closing the window,
        // reported with time -1.
        player.get().onPictureInPictureModeChanged(false, Configuration())
        player.destroy()
        assertEquals("close -1", report())
    }

    @Test
    fun theSameVideoKeepsPlayingAndAnotherOneReplacesIt() {
        pipPlay(video)
        val first = startedPlayer()
        pipPlay(video)
        // A second pipPlay of the same URL starts no new activity.
        assertNull(shadowOf(main).nextStartedActivity)

        pipPlay("https://cdn.shop.example/vod/2.mp4")
        // A different URL finishes the running player and starts a new PipPlayActivity.
        assertTrue(first.get().isFinishing)
        first.pause().stop().destroy()
        assertEquals(PipPlayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVideoThatCannotBeOpenedReportsError() {
        // This URL has no registered media info, so the player cannot open it, finishes, and
        // reports error with time -1.
        pipPlay("https://cdn.shop.example/vod/missing.mp4")
        val player = startedPlayer()
        assertTrue(player.get().isFinishing)
        player.pause().stop().destroy()
        assertEquals("error -1", report())
    }
}
