/*
 * Custom ConstraintLayout that plays a live item's video inline with ExoPlayer, drawing its own
 * overlay controls, thumbnail, remaining-time label and a handoff to a fullscreen activity. The
 * host binds an item with initializePlayer, which loads the thumbnail, starts the countdown and,
 * once per player, builds the SimpleExoPlayer and its state listener. The play buttons call
 * preparePlay, which picks a media source from the URL, sends analytics and starts looping
 * playback. pause, stop and preparePlay copy the current state into liveItem.playState, so a later
 * initializePlayer can restore it. A shared Handler drives the one-second countdown and the idle
 * retry, and EventBus brings mute and pause state back from fullscreen.
 */
package com.alvinor.ui.videoplayer

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.app.ViewIds
import com.app.data.event.FullscreenCloseEvent
import com.app.data.type.LiveType
import com.app.domain.thing.ThingType
import com.app.service.analytics.MarketingTracker
import com.app.service.analytics.log.AnalyticsTracker
import com.app.service.analytics.log.event.CommonEvent
import com.app.ui.image.callback.ImageLoadCallback
import com.app.ui.live.model.LiveItem
import com.app.ui.live.model.ThingLiveItem
import com.app.ui.player.VideoPlayerHelper
import com.app.ui.setSafeOnClickListener
import com.app.util.AppLogger
import com.app.util.TimeUtil
import com.app.util.getPrdImageUrl
import com.app.util.getWideImageUrl

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestOptions

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.alvinor.R
import com.alvinor.ui.MainActivity
import com.alvinor.ui.schedule.widgets.BgImageView

import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NSVideoPlayer : ConstraintLayout {
  /**
   * Only cancelled in stop, so stop works whether or not a timer was ever set.
   */
  private var timer: Timer? = null
  private var videoURL: String? = null
  /**
   * When false, the time labels show a fixed string instead of liveItem's remaining time;
   * initializePlayer sets it from item.isLive.
   */
  private var live = true
  private var liveItem: LiveItem? = null
  private lateinit var exoPlayerView: PlayerView
  /**
   * Created in initializePlayer and set back to null by releasePlayer, so callers must null-check
   * it.
   */
  var mPlayer: SimpleExoPlayer? = null
    private set
  /**
   * Only read, never written in this class, so every muted path sets the player volume to 0f.
   */
  private var volume = 0f
  var isMute = false
  private var liveType = LiveType.NS_LIVE

  var isPause = false

  /**
   * Decides whether the fullscreen button closes the fullscreen activity or opens one, and which
   * resize mode a new player gets.
   */
  private var fullscreenActivityMode = false

  private val maxVolume = 50f

  private var thumbNailImageURL: String = ""

  private var autoPlay = true

  /**
   * For part-numbered items, loads a wide image plus a 400x400 thumbnail. On success it stores the
   * loaded URI in thumbNailImageURL and shows the cover; a failed load leaves the cover as it was.
   */
  private fun setPartNumber(partNumber: String?) {
    if (partNumber.isNullOrEmpty()) return
    val epgURL = partNumber.getWideImageUrl()
    val thumbNailURL = partNumber.getPrdImageUrl(400, 400)

    findViewById<BgImageView>(ViewIds.imgThumbnail).loadWideUri(
      imageUri = Uri.parse(epgURL),
      requestOptions = RequestOptions().centerCrop(),
      thumbNailUri = Uri.parse(thumbNailURL),
      loadCallback = object : ImageLoadCallback {
        override fun onSuccess(resource: Uri?, width: Int?, height: Int?) {
          findViewById<View?>(ViewIds.imageCover)?.isVisible = true
          thumbNailImageURL = resource?.toString() ?: ""
        }

        override fun onFail(exception: GlideException?) {

        }
      }
    )
  }

  /**
   * A null URL becomes an empty string before parsing. Unlike setPartNumber, a failed load hides
   * the cover.
   */
  private fun setThumbnailImageURL(imageURL: String?) {
    thumbNailImageURL = imageURL ?: ""
    findViewById<BgImageView>(ViewIds.imgThumbnail).visibility = VISIBLE

    findViewById<BgImageView>(ViewIds.imgThumbnail).loadWideUri(
      imageUri = Uri.parse(thumbNailImageURL),
      requestOptions = RequestOptions.centerCropTransform(),
      loadCallback = object : ImageLoadCallback {
        override fun onSuccess(resource: Uri?, width: Int?, height: Int?) {
          findViewById<View?>(ViewIds.imageCover)?.isVisible = true
        }

        override fun onFail(exception: GlideException?) {
          findViewById<View?>(ViewIds.imageCover)?.isVisible = false
        }
      }
    )
  }

  constructor(context: android.content.Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: android.content.Context) : this(context, null, 0)
  constructor(context: android.content.Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  )

  init {
    initViews()
  }

  /**
   * The layout is inflated with attachToRoot false and then added by hand. The player starts
   * muted, because isMute is set to true before any playback.
   */
  private fun initViews() {
    val view = (this.context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
      .inflate(R.layout.layout_video_player, this, false)

    this.addView(view)


    isMute = true
    MainActivity.mContext?.let { VideoPlayerHelper(it) }


    findViewById<ImageView>(ViewIds.imgInitialPlayBtn).setOnClickListener {
      hideInitialGuide()
      preparePlay()
    }
    findViewById<ImageView>(ViewIds.imgPlayPauseBtn).setOnClickListener {
      if (isPause) preparePlay() else pause()
    }
    findViewById<Button>(ViewIds.buttonPlayCancel).setOnClickListener {
      hideFinishGuideUI()
    }
    findViewById<Button>(ViewIds.buttonPlayOK).setOnClickListener {
      hideFinishGuideUI()
      preparePlay()
    }
    // The speaker toggle switches between 0f and maxVolume, and onFullscreenClose applies the same
    // two values.
    findViewById<ImageView>(ViewIds.imgSpeakerBtn).setOnClickListener {
      isMute = !isMute
      mPlayer?.volume = if (isMute) 0f else maxVolume
      val muteIcon = if (isMute) R.drawable.player_speaker_off else R.drawable.player_speaker_on
      findViewById<ImageView>(ViewIds.imgSpeakerBtn).setImageDrawable(AppCompatResources.getDrawable(context, muteIcon))
    }
    findViewById<ImageView>(ViewIds.imgFullBtn).setOnClickListener {
      if (fullscreenActivityMode) closeFullScreenActivity() else openFullscreen()
    }
    findViewById<ImageView>(ViewIds.imgCloseBtn).setOnClickListener {
      closeFullScreenActivity()
    }
  }

  /**
   * Finishes whatever activity VideoPlayerFullscreenActivity.mContext holds, so it is only
   * meaningful on the instance shown inside that activity.
   */
  private fun closeFullScreenActivity() {
    fullscreenActivityMode = false
    VideoPlayerFullscreenActivity.mContext.finish()
  }

  /**
   * Rebuilds the media source from videoURL on every call, so it also serves as resume after pause
   * and as the retry after STATE_IDLE. The analytics label and category come from
   * liveItem.liveType; a null or unknown type gives an empty category and a label of just the
   * suffix.
   */
  fun preparePlay() {
    AppLogger.d("video preparePlay")
    AppLogger.d("video videoURL: $videoURL")
    liveItem?.playState = PlayState.PLAY
    val type = "${
      when (liveItem?.liveType) {
        LiveType.NS_LIVE -> "NSLIVE"
        LiveType.SHOPPLUS_LIVE -> "Shop+"
        LiveType.THING_LIVE -> "엔라방"
        else -> ""
      }
    }_재생"
    MarketingTracker.sendCommonMarketingScript("GNB_방송재생", type)

    val category = when (liveItem?.liveType) {
      LiveType.NS_LIVE -> CommonEvent.Category.NS_LIVE.value
      LiveType.SHOPPLUS_LIVE -> CommonEvent.Category.SHOP_PLUS_LIVE.value
      LiveType.THING_LIVE -> CommonEvent.Category.N_LIVE.value
      else -> ""
    }
    AnalyticsTracker.common
      .parameter(
        MainActivity.mContext?.menuName,
        category,
        CommonEvent.Action.PLAY.value
      ).send()

    val muteIcon = if (isMute) R.drawable.player_speaker_off else R.drawable.player_speaker_on
    findViewById<ImageView>(ViewIds.imgSpeakerBtn).setImageDrawable(AppCompatResources.getDrawable(context, muteIcon))

    isPause = false
    showProgressBar()

    // The source is chosen by substring, not suffix, and checked in order. For example,
    // ".../index.m3u8" goes to HLS, while "clip.mp4.m3u8" matches the mp4 branch first. Anything
    // unmatched uses DefaultDataSourceFactory, which can also read non-HTTP URIs.
    val uri = Uri.parse(videoURL)
    val dataSourceFactory = Util.getUserAgent(context, "nsHub")
    val mediaSource: MediaSource = if (uri.lastPathSegment?.contains("mp3") == true) {
      ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory(dataSourceFactory)).createMediaSource(uri)
    } else if (uri.lastPathSegment?.contains("mp4") == true) {
      ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory(dataSourceFactory)).createMediaSource(uri)
    } else if (uri.lastPathSegment?.contains("m3u8") == true) {
      val mediaSourceFactory = HlsMediaSource.Factory(DefaultHttpDataSourceFactory(dataSourceFactory))
      mediaSourceFactory.createMediaSource(uri)
    } else {
      ProgressiveMediaSource.Factory(DefaultDataSourceFactory(context, dataSourceFactory)).createMediaSource(uri)
    }

    mPlayer?.apply {
      // In ExoPlayer 2, the flags mean reset to the default position without clearing the playlist
      // state. REPEAT_MODE_ONE makes the item loop, so STATE_ENDED is reached only if looping is
      // turned off elsewhere.
      prepare(mediaSource, true, false)
      playWhenReady = true
      repeatMode = Player.REPEAT_MODE_ONE

      if (isMute) {
        volume = this@NSVideoPlayer.volume
      }
      val pauseIcon = R.drawable.player_pause
      findViewById<ImageView>(ViewIds.imgPlayPauseBtn).setImageDrawable(AppCompatResources.getDrawable(context, pauseIcon))
      hideControlUIImmediately()
      findViewById<TextView>(ViewIds.lblInitialTime).text = if (live) liveItem?.remainTimeStr else "재생"
      findViewById<TextView>(ViewIds.lblTime).text = if (isPause) liveItem?.remainTimeStr else "일시정지"
    }
  }

  /**
   * Sets isPause and playState at once, but the player and UI changes run only when the context is
   * an Activity, through runOnUiThread.
   */
  fun pause() {

    isPause = true
    liveItem?.playState = PlayState.PAUSE

    (context as? Activity)?.runOnUiThread {
      mPlayer?.playWhenReady = false
      hideInitialGuide()
      showControlNotHideUI()
      findViewById<ImageView>(ViewIds.imgPlayPauseBtn).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.player_play))
      // When live, a null remainTimeStr falls back to "00:00:00".
      findViewById<TextView>(ViewIds.lblTime).text = if (!live) "재생" else liveItem?.remainTimeStr ?: "00:00:00"
    }
  }

  /**
   * Detaches the view before releasing and clears all pending Handler work, which stops both the
   * countdown and any queued idle retry. It also unregisters from EventBus in case a fullscreen
   * session was still open.
   */
  fun releasePlayer() {
    mPlayer?.let {
      val position = it.currentPosition
      val index = it.currentWindowIndex
      val resume = it.playWhenReady
      exoPlayerView.player = null
      it.stop()
      it.release()
      mPlayer = null
    }
    handler.removeCallbacksAndMessages(null)
    EventBus.getDefault().unregister(this)
  }

  /**
   * Reads exoPlayerView, which initializePlayer assigns, so calling this first throws for the
   * uninitialized lateinit property.
   */
  fun setFullscreenActivityMode(boolean: Boolean) {
    exoPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    fullscreenActivityMode = boolean
  }

  fun setFullImageToCollapseImage() {
    val fullImgIcon = R.drawable.player_full_screen_close
    findViewById<ImageView>(ViewIds.imgFullBtn).setImageDrawable(AppCompatResources.getDrawable(context, fullImgIcon))
  }

  fun showFinishGuideUI() {
    findViewById<ConstraintLayout?>(ViewIds.playerFinishGuideContainer)?.visibility = View.VISIBLE
  }

  /**
   * Shows the controls at full opacity, then fades them to alpha 0 after 2000 ms over 500 ms.
   * Cancelling first makes each tap restart the countdown. After the fade the container stays
   * VISIBLE, only transparent.
   */
  fun showControlUI() {
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.alpha = 1f
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.visibility = View.VISIBLE
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.animate()?.cancel()
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.animate()
      ?.setStartDelay(2000)
      ?.alpha(0f)
      ?.setDuration(500)
      ?.start()
  }

  /**
   * Cancelling the pending fade first keeps the controls up while paused.
   */
  fun showControlNotHideUI() {
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.animate()?.cancel()
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.alpha = 1f
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.visibility = View.VISIBLE
  }

  fun hideInitialGuide() {
    findViewById<ConstraintLayout>(ViewIds.playerInitialGuideContainer).visibility = View.GONE
  }

  fun hideControlUIImmediately() {
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.visibility = View.GONE
  }

  fun hideControlUIAnimate() {
    val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.startAnimation(animation)
    findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.visibility = View.GONE
  }

  fun hideFinishGuideUI() {
    findViewById<ConstraintLayout?>(ViewIds.playerFinishGuideContainer)?.visibility = View.GONE
  }

  /**
   * INVISIBLE rather than GONE, so the bar keeps its place in the layout.
   */
  fun hideProgressBar() {
    findViewById<ProgressBar>(ViewIds.player_progressbar).visibility = View.INVISIBLE
  }

  fun showProgressBar() {
    findViewById<ProgressBar>(ViewIds.player_progressbar).visibility = View.VISIBLE
  }

  fun hideThumbnailImg() {
    findViewById<BgImageView>(ViewIds.imgThumbnail).visibility = View.GONE
  }

  /**
   * Runs MediaMetadataRetriever on a new thread because reading the remote metadata blocks. The
   * retriever is released in finally even if setDataSource throws. The duration is in milliseconds
   * and is used only when positive. The posted update checks videoURL against the captured url, so
   * a result from an item bound earlier never overwrites the label of the current one.
   */
  private fun getMP4PlayTime() {
    val url = videoURL
    Thread {
    try {
      url?.let {
        if (it.contains(".mp4")) {
          val mmr = MediaMetadataRetriever()
          val duration = try {
            mmr.setDataSource(it, HashMap<String, String>())
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
          } finally {
            mmr.release()
          }

          duration?.let {
            if (duration > 0) {
              val time = TimeUtil.getSecondsDiff(duration, withHour = false)
              post { if (videoURL == url) findViewById<TextView>(ViewIds.lblInitialTime).text = time }
            }
          }
        }
      }
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    }.start()


  }

  /**
   * Removes any queued tick before deciding, so repeated calls never start two one-second chains.
   * VOD thing items show their media duration once instead of counting down. Other items re-post
   * timeUpdateTask while remainTime is positive.
   */
  fun updateRemainTime() {
    liveItem?.let {
      handler.removeCallbacks(timeUpdateTask)
      if (it.liveType == LiveType.THING_LIVE && (it as ThingLiveItem).thingType == ThingType.VOD) {
        getMP4PlayTime()
        return
      }
      if (it.remainTime > 0) {
        findViewById<TextView>(ViewIds.lblInitialTime).text = it.remainTimeStr
        handler.postDelayed(timeUpdateTask, 1000)
      } else {
        findViewById<TextView>(ViewIds.lblInitialTime).text = "00:00:00"
      }
    }
  }

  /**
   * Called with the bound item when the thumbnail is tapped; the default does nothing.
   */
  var clickListener: ((LiveItem) -> Unit) = {}

  private val handler = Handler()
  /**
   * One countdown tick. It refreshes the labels, then either calls updateRemainTime, which
   * schedules the next tick, or, once remainTime is zero, negative or the item is null, zeroes
   * both labels and calls stop.
   */
  private val timeUpdateTask = Runnable {
    findViewById<ImageView>(ViewIds.imgInitialPlayBtn).visibility = View.VISIBLE
    findViewById<TextView>(ViewIds.lblInitialTime).text = if (live) liveItem?.remainTimeStr else "재생"
    findViewById<TextView>(ViewIds.lblTime).text = if (isPause) liveItem?.remainTimeStr else "일시정지"
    if ((liveItem?.remainTime ?: -1) > 0) {
      updateRemainTime()
    } else {
      findViewById<TextView>(ViewIds.lblInitialTime).text = "00:00:00"
      findViewById<TextView>(ViewIds.lblTime).text = "00:00:00"
      stop()
    }
  }

  /**
   * Binding order matters. The item and its play state are applied first, then the thumbnail and
   * live flag, then exoPlayerView, videoURL and the countdown. The player and its listener are
   * built only when none exists, so rebinding reuses the same player and does not stack listeners.
   */
  fun initializePlayer(item: LiveItem) {
    this.liveItem = item
    this.liveType = item.liveType


    this.findViewById<BgImageView>(ViewIds.imgThumbnail).setSafeOnClickListener {
      clickListener.invoke(item)
    }


    val playState = item.playState
    when (playState) {
      PlayState.PLAY -> {
        // Is false when mPlayer is null, so on the first bind a PLAY state does not start
        // playback.
        if (mPlayer?.isPlaying?.not() == true) {
          preparePlay()
        }
      }

      PlayState.PAUSE -> {
        showControlNotHideUI()
        pause()
      }

      PlayState.STOP -> {
        hideControlUIImmediately()
        stop()
      }

      else -> {}
    }


    when (liveType) {
      LiveType.NS_LIVE, LiveType.SHOPPLUS_LIVE -> {
        setPartNumber(item.partNumber)
        this.live = item.isLive
      }

      LiveType.THING_LIVE -> {
        setThumbnailImageURL(item.imageURL)
        this.live = item.isLive
      }

      else -> {}
    }
    // This is the only assignment of the lateinit view; the methods that touch exoPlayerView
    // depend on it.
    this.exoPlayerView = this.findViewById(ViewIds.exo_playerview)

    exoPlayerView.videoSurfaceView?.setOnClickListener {
      if (mPlayer?.isPlaying == true) {
        showControlUI()
      }
    }

    this.findViewById<ConstraintLayout?>(ViewIds.playerParentContainer)?.setOnClickListener {
      showControlUI()
    }


    videoURL = item.videoURL

    updateRemainTime()

    if (mPlayer == null) {

      // Named loadControl but is a renderers factory passed to the builder.
      val loadControl = DefaultRenderersFactory(context)

      mPlayer = SimpleExoPlayer.Builder(context, loadControl).build()
      exoPlayerView.player = mPlayer

      exoPlayerView.useController = false
      // Landscape inline fills the view and landscape fullscreen fits it. Portrait fullscreen
      // fixes the width and portrait inline fills. Other orientations keep the view's current
      // mode.
      when (this.resources.configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> {
          exoPlayerView.resizeMode =
            if (!fullscreenActivityMode) AspectRatioFrameLayout.RESIZE_MODE_FILL else AspectRatioFrameLayout.RESIZE_MODE_FIT
        }

        Configuration.ORIENTATION_PORTRAIT -> {
          exoPlayerView.resizeMode =
            if (fullscreenActivityMode) AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH else AspectRatioFrameLayout.RESIZE_MODE_FILL
        }
      }

    mPlayer?.addListener(object : Player.EventListener {
      override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

      override fun onRepeatModeChanged(repeatMode: Int) {}

      override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
          Player.STATE_BUFFERING -> {
            AppLogger.d("exoplayer Player.STATE_BUFFERING")
            showProgressBar()
          }

          Player.STATE_ENDED -> {
            AppLogger.d("exoplayer Player.STATE_ENDED")
            hideControlUIImmediately()
            showFinishGuideUI()
            hideProgressBar()
          }

          // Idle means nothing is prepared, for example after an error. stop pauses and marks
          // STOP, and the delayed preparePlay rebuilds the source. If preparing fails again the
          // state returns to idle, so retries repeat every 200 ms until playback works or
          // releasePlayer clears the Handler.
          Player.STATE_IDLE -> {
            AppLogger.d("exoplayer Player.STATE_IDLE")
            showProgressBar()
            stop()
            // 200ms 후 재생을 다시 시도한다.
            handler.postDelayed(object : java.lang.Runnable {
              override fun run() {
                preparePlay()
              }
            }, 200)
          }

          Player.STATE_READY -> {
            AppLogger.d("exoplayer Player.STATE_READY")
            hideProgressBar()
          }

          else -> {
            AppLogger.d("exoplayer unknown state")
          }
        }
      }

      override fun onPositionDiscontinuity(reason: Int) {}
      override fun onSeekProcessed() {}
    })
    }

  }

  /**
   * Registers with EventBus before starting the activity, so the FullscreenCloseEvent sent when it
   * closes reaches this instance. The mute flag is true when the player volume, or the volume
   * field if there is no player, is exactly 0f. The inline player is paused while fullscreen
   * plays.
   */
  fun openFullscreen() {
    EventBus.getDefault().register(this)
    val root = (exoPlayerView.parent as ViewGroup)
    val intent = Intent(context, VideoPlayerFullscreenActivity::class.java).apply {
      addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
      this.putExtra("liveItem", liveItem)
      this.putExtra(VideoPlayerFullscreenActivity.muteParamKey, (mPlayer?.volume ?: volume) == 0f)
    }
    context.startActivity(intent)
    pause()
  }

  /**
   * MAIN thread mode delivers the event on the UI thread; a null event is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessage(bus: FullscreenCloseEvent?) {
    bus?.let { onFullscreenClose(it) }
  }

  /**
   * Unregisters first so that each fullscreen session subscribes only once. With no player it
   * returns there, keeping the inline UI as it was.
   */
  fun onFullscreenClose(bus: FullscreenCloseEvent) {
    EventBus.getDefault().unregister(this)
    if (mPlayer == null) {
      return
    }

    isMute = bus.isMuted
    // An unmuted result restores maxVolume, as the speaker button does.
    mPlayer?.volume = if (isMute) volume else maxVolume
    val muteIcon = if (isMute) R.drawable.player_speaker_off else R.drawable.player_speaker_on
    findViewById<ImageView>(ViewIds.imgSpeakerBtn).setImageDrawable(AppCompatResources.getDrawable(context, muteIcon))

    if (bus.isPaused) {
      pause()
    } else {
      preparePlay()
    }
  }

  /**
   * Only pauses the player and marks STOP; the media stays prepared and the player is not
   * released, so preparePlay can start it again.
   */
  fun stop() {
    AppLogger.d("video stop")
    liveItem?.playState = PlayState.STOP
    (context as? Activity)?.runOnUiThread {
      mPlayer?.playWhenReady = false
    }
    timer?.cancel()
    timer?.purge()
  }


  /**
   * Stored on the LiveItem rather than the view, so the state survives when the item is bound
   * again and initializePlayer can restore it.
   */
  enum class PlayState {
    PLAY,
    PAUSE,
    STOP
  }
}
