/*
 * Plays one video URL in a picture-in-picture window and reports how playback ended. `launch` puts
 * the play parameters and a result callback into companion fields, then starts the activity. The
 * surface callback creates the MediaPlayer, enters PiP and starts playback. The ways of ending
 * that pass through `setPlayInfoAnnFinish` write a state and time into those shared parameters.
 * `onDestroy` then sends them as JSON to the callback before clearing every shared field. `isRun`
 * lets callers check whether the running instance already plays a given URL.
 */
package com.alvinor.view.pip

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.app.PictureInPictureParams
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.view.SurfaceHolder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.alvinor.R
import com.alvinor.databinding.ActivityPipPlayBinding
import com.alvinor.interact.app.PipPlayDt
import com.alvinor.util.LogUtil

class PipPlayActivity : AppCompatActivity() {

    private val pipBuilder: PictureInPictureParams.Builder = PictureInPictureParams.Builder()
    /**
     * The layout is inflated on first access, which happens in `initView`.
     */
    private val binding: ActivityPipPlayBinding by lazy {
        DataBindingUtil.setContentView(this, R.layout.activity_pip_play)
    }

    private lateinit var surfaceHolder: SurfaceHolder
    private var mediaPlayer: MediaPlayer? = null
    private var finishCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is kept so the static `isRun` can reach the live instance; `releaseData` clears it.
        thisClass = this
        initView()
    }

    override fun onDestroy() {
        // This must run before `releaseData`, which nulls both the parameters and the callback, or
        // the final state would never be reported.
        pipPlayDt?.let { data ->
            pipCloseCallback?.invoke(Gson().toJson(data))
        }
        releasePlayer()
        releaseData()
        // A caller that used `exitActivity` learns here, with false, that the previous player has
        // been released.
        finishCallback?.invoke(false)
        super.onDestroy()
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "pip 모드 종료")
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        // The code treats a CREATED state during a mode change as the PiP window being closed, and
        // STARTED as a switch between PiP and full screen.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            //pip 모드 종료
            if (pipPlayDt != null) {
                setPlayInfoAnnFinish(CLOSE, "-1", true)
            }
        } else if (lifecycle.currentState == Lifecycle.State.STARTED) {
            //pip 모드로 변경
            if (isInPictureInPictureMode) {
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "PIP : PIP 모드 진입")
            } else {
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "전체 화면 모드 일때")
                //전체 화면 모드로 변경
                if (pipPlayDt != null) {
                    setPlayInfoAnnFinish(RETURN)
                }
            }
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Only on API level 26 does an orientation request reach the framework; every other level
        // ignores it.
        if (Build.VERSION.SDK_INT == 26){
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    fun exitActivity(callback: (Boolean) -> Unit) {
        finishCallback = callback
        finish()
    }

    private fun setPipMode() {
        val rational = Rational(9,16)
        // The built object is discarded; the builder itself keeps the ratio for the next line.
        pipBuilder.setAspectRatio(rational)?.build()
        enterPictureInPictureMode(pipBuilder.build())
        // pip 모드 변경시 play 상태 전달
        pipCloseCallback?.invoke(Gson().toJson(pipPlayDt!!.setState_2(PLAY)))
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "PIP : PIP 모드로 변경")
    }

    private fun initView() {
        surfaceHolder = binding.surfaceView.holder
        surfaceHolder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The player must exist before `setDisplay`, and PiP is entered before playback
                // starts.
                createPlayer()
                surfaceHolder = holder
                mediaPlayer!!.setDisplay(surfaceHolder)
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "surfaceCreated")
                setPipMode()
                startPlayer()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "surfaceChanged")
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "surfaceDestroyed")
            }
        })
    }

    private fun startPlayer() {
        try {
            // Without parameters from `launch`, the activity closes at once.
            if (pipPlayDt == null) {
                finish()
                return
            }
            mediaPlayer?.apply {
                setDisplay(surfaceHolder)
                setDataSource(pipPlayDt!!.mUrl)
                prepareAsync()
                setOnPreparedListener { data ->
                    if (pipPlayDt!!.live == "N") {
                        var mseconds = ((pipPlayDt!!.time.toInt() - PLAY_SYNC_TIME) * 1000)
                        if (mseconds < 0) mseconds = 0
                        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "seek time : $mseconds")
                        this@apply.seekTo(mseconds.toLong(), MediaPlayer.SEEK_CLOSEST)
                    }
                    binding.progress.visibility = View.GONE
                    this@apply.start()
                }
                setOnCompletionListener {
                    setPlayInfoAnnFinish(DONE, "-1")
                }
            }
        } catch (e: Exception) {
            // Any exception while setting up the data source reports ERROR and closes.
            setPlayInfoAnnFinish(ERROR, "-1")
        }
    }

    /**
     * Converts the position in ms to whole seconds minus PLAY_SYNC_TIME, floored at 0; e.g. 65400
     * ms gives 65 - 1 = "64", and no player gives "0".
     */
    private fun getPlayTime() = (((if (mediaPlayer != null) ((mediaPlayer!!.currentPosition / 1000) - PLAY_SYNC_TIME) else 0).let { if (it < 0) 0 else it })).toString()

    /**
     * The default time is computed at call time, so it reflects the player's position before
     * release.
     */
    private fun setPlayInfoAnnFinish(state: String, time: String = getPlayTime(), isFinish: Boolean = true) {
        pipPlayDt?.apply {
            this.state = state
            this.time = time
        }
        if (isFinish) finish()
    }

    /** media player 생성과 해체 */
    private fun createPlayer() {
        if (mediaPlayer == null) mediaPlayer = MediaPlayer()
    }
    private fun releasePlayer() {
        mediaPlayer?.apply {
            stop()
            release()
            // The reference is nulled so later `getPlayTime` calls report 0 instead of touching a
            // released player.
            mediaPlayer = null
        }
    }

    companion object {
        /**
         * These fields are shared across instances and live from `launch` until `onDestroy`.
         */
        private var pipPlayDt: PipPlayDt.Parameters? = null
        private var pipCloseCallback: ((String) -> Unit)? = null
        private var thisClass: PipPlayActivity? = null
        const val ERROR = "error"
        const val NOT = "not"
        const val PLAY = "play"
        const val DONE = "done"
        const val CLOSE = "close"
        const val DENY = "deny"
        const val RETURN = "return"

        private const val PLAY_SYNC_TIME = 1

        private fun releaseData() {
            pipPlayDt = null
            pipCloseCallback = null
            thisClass = null
        }

        /**
         * The fields are set before starting the activity because the new instance reads them once
         * its surface is created.
         */
        fun launch(context: Context, pipPlay: PipPlayDt.Parameters, callback: (String) -> Unit) {
            pipCloseCallback = callback
            pipPlayDt = pipPlay
            context.startActivity(Intent(context, PipPlayActivity::class.java))
        }

        /**
         * Answers true if the running instance plays this URL. For a different URL it finishes
         * that instance, and the callback gets false later from `onDestroy`. With no instance it
         * answers false at once.
         */
        fun isRun(url: String, callback: (Boolean) -> Unit) {
            if (thisClass != null) {
                if (pipPlayDt != null && pipPlayDt!!.mUrl == url) {
                    callback.invoke(true)
                } else {
                    thisClass!!.exitActivity(callback)
                }
            } else {
                callback.invoke(false)
            }
        }
    }
}
