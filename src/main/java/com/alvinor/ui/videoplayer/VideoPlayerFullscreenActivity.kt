/*
 * Plays a LiveItem from the intent in an NSVideoPlayer with system bars hidden, setting the player
 * into fullscreen mode before preparing playback. Every touch passes through a scale detector
 * first, and a pinch held in one direction for enough scale events switches the PlayerView resize
 * mode, but only in landscape. The orientation field is shared by onCreate, onConfigurationChanged
 * and onPinch, and rotation also resets the resize mode. On destroy the player's pause and mute
 * state is read before release and posted on the default EventBus as a Foreground event.
 */
package com.alvinor.ui.videoplayer

import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.alvinor.R
import com.alvinor.events.model.Foreground
import com.alvinor.ui.dialog.vo.LiveItem
import com.alvinor.util.AppLogger

import org.greenrobot.eventbus.EventBus

class VideoPlayerFullscreenActivity : AppCompatActivity() {

    private var liveItem: LiveItem? = null

    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * Written in onCreate and onConfigurationChanged; onPinch reads it to decide whether a pinch
     * has any effect.
     */
    var orientation = Configuration.ORIENTATION_PORTRAIT

    companion object {
        private const val MUTE_PARAM_KEY = "isMute"
        /**
         * Lets callers put the mute flag into the intent extras under the same key this activity
         * reads.
         */
        val muteParamKey: String get() = MUTE_PARAM_KEY
        /**
         * Set to the most recently created instance in onCreate; being lateinit, reading it before
         * any onCreate throws.
         */
        lateinit var mContext: VideoPlayerFullscreenActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        setContentView(R.layout.activity_video_player_fullscreen)
        orientation = resources.configuration.orientation
        // When extras exist they must hold a LiveItem under "liveItem", since the non-null cast
        // fails on a missing value.
        intent.extras?.let { liveItem = it.getSerializable("liveItem") as LiveItem }

        // Defaults to muted only when there are no extras at all; with extras but no key,
        // getBoolean gives false.
        var isMute = intent.extras?.getBoolean(muteParamKey) ?: true
        mContext = this
        // The player is initialized only when a LiveItem arrived, but the remaining setup runs
        // either way, with preparePlay last.
        liveItem?.let { findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).initializePlayer(it) }
        findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).setMute(isMute)
        findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).setFullscreenActivityMode(true)
        findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).setFullImageToCollapseImage()
        findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).hideThumbnailImg()
        findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).hideInitialGuide()
        findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).preparePlay()

        scaleDetector = ScaleGestureDetector(this, PinchZoomListener())
        findViewById<FrameLayout>(R.id.main).setOnClickListener {
            // A tap on the root shows the controls only while playback is running.
            if (findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).mPlayer?.isPlaying == true) {
                findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).showControlUI()
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        AppLogger.d("event: ${event?.action}")
        // Every event reaches the detector before normal dispatch, and its result is ignored, so
        // child views still receive the same touches.
        scaleDetector?.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onResume() {
        // The flags are set again on each resume so the bars stay hidden after returning to the
        // activity.
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        super.onResume()
    }

    override fun onDestroy() {
        // State is read before stop and release so the posted event carries what the user left.
        val isPause = findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).isPause()
        val isMute = findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).isMute()
        findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).stop()
        findViewById<NSVideoPlayer>(R.id.nsVideoPlayer).releasePlayer()
        super.onDestroy()
        EventBus.getDefault().post(Foreground(isPause, isMute))
    }

    private inner class PinchZoomListener : SimpleOnScaleGestureListener() {
        /**
         * Per-direction counts of scale events, reset at each gesture start; the two counts are
         * independent.
         */
        var zoomOutCount = 0
        var zoomInCount = 0
        var pinchActive = false
        val pinchThreshold = 5

        // Triggers onPinch once per gesture, when one direction reaches the threshold
        override fun onScale(detector: ScaleGestureDetector): Boolean {

            // A factor above 1 means the fingers spread, passed on as isZoomOut true. Example:
            // five spreading events fire onPinch(true) on the fifth, even if in-events came
            // between them.
            if (detector.scaleFactor > 1) {
                AppLogger.d("Zooming Out")
                zoomOutCount++
                if (pinchActive && zoomOutCount == pinchThreshold) {
                    onPinch(true)
                } else {
                    return true
                }
            } else {
                AppLogger.d("Zooming In")

                zoomInCount++
                if (pinchActive && zoomInCount == pinchThreshold) {
                    onPinch(false)
                } else {
                    return true
                }
            }
            // Reached only after onPinch fired, so each gesture triggers it at most once until the
            // next onScaleBegin.
            pinchActive = false
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            zoomOutCount = 0
            zoomInCount = 0
            pinchActive = true // set to true at the beginning of every new pinch
            return true
        }

        /**
         * Nothing to do here, since onScaleBegin resets all state for the next gesture.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {}
    }

    fun onPinch(isZoomOut: Boolean) {
        // Pinch only changes the resize mode in landscape. orientation is read in onCreate and
        // updated in onConfigurationChanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Spreading selects FIXED_WIDTH, pinching selects FIT; in portrait a pinch changes
            // nothing.
            if (isZoomOut) {
                (findViewById<com.alvinor.ui.videoplayer.NSVideoPlayer>(R.id.nsVideoPlayer).findViewById<View>(R.id.exo_playerview) as PlayerView).resizeMode =
                    AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            } else {
            (findViewById<com.alvinor.ui.videoplayer.NSVideoPlayer>(R.id.nsVideoPlayer).findViewById<View>(R.id.exo_playerview) as PlayerView).resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        orientation = newConfig.orientation

        // Rotation replaces any mode chosen by pinching: portrait gets FIXED_WIDTH, landscape FIT,
        // and any other orientation value leaves the mode unchanged.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                (findViewById<com.alvinor.ui.videoplayer.NSVideoPlayer>(R.id.nsVideoPlayer).findViewById<View>(R.id.exo_playerview) as PlayerView).resizeMode =
                    AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                (findViewById<com.alvinor.ui.videoplayer.NSVideoPlayer>(R.id.nsVideoPlayer).findViewById<View>(R.id.exo_playerview) as PlayerView).resizeMode =
                    AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        }
        super.onConfigurationChanged(newConfig)
    }
}
