/*
 * Buffers calls to an AI deal behavior logger until a LoggerCore exists, then forwards them. Each
 * public entry point hands its work to MinevelUtil.runOnMainThread. The private handler it reaches
 * stores the request in a pending collection when core is null, or passes it straight to core.
 * applyConfiguration creates the core, passes it the buffered data collection flag, replays every
 * pending request through the public entry points and then clears the buffers. destroy drops the
 * core, so later calls are buffered again until the next configure.
 */
package com.minevel.internal.aideal

import android.app.Activity
import android.app.Application
import android.view.View
import android.webkit.WebView
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import androidx.fragment.app.Fragment
import com.minevel.common.MinevelLogger
import com.minevel.common.MinevelUtil
import com.minevel.internal.common.AppLifecycleListener
import com.minevel.sdk.Minevel
import com.minevel.sdk.aideal.Action
import com.minevel.sdk.aideal.AiDeal
import com.minevel.sdk.aideal.Attributes

/**
 * Wrapped behavior logger which caches incoming actions. On [configure] call, the internal
 * logger [LoggerCore] is created and the cached actions are applied. On [destroy] call, the
 * internal logger is destroyed, and its reference is set to null. On the next [configure] call,
 * new LoggerCore instance is created.
 */
class CachedAiDealLogger : AiDeal {
  /**
   * Null before configure and after destroy; every private handler checks this field to choose
   * between buffering and forwarding.
   */
  private var core: LoggerCore? = null

  var apiKey: String? = null
    private set

  var socketHost: String? = null
    private set

  var apiHost: String? = null
    private set

  /**
   * Data collection flag received while no core exists; null means none was set. It is handed to
   * LoggerCore.configure and then reset to null.
   */
  private var dataCollection: Boolean? = null

  val listener = object : AppLifecycleListener {
    override fun onBackground() = Unit

    // Only resumes an existing core; a foreground event before configure or after destroy does
    // nothing.
    override fun onForeground() {
      core?.resume()
    }

  }

  /**
   * Set semantics: starting the same WebView twice before configure keeps one entry, so it is
   * replayed once.
   */
  private val pendingWebViews = ArraySet<WebView>()
  /**
   * Keyed by activity, so a later start call replaces the earlier view and attributes for that
   * activity, and a stop call removes the entry. The view is null when no scrollable view was
   * given.
   */
  private val pendingActivities = ArrayMap<Activity, Pair<View?, Attributes>>()
  private val pendingFragments = ArrayMap<Fragment, Pair<View?, Attributes>>()
  @Suppress("DEPRECATION")
  private val pendingFragmentsLegacy = ArrayMap<android.app.Fragment, Pair<View?, Attributes>>()
  /**
   * A list rather than a map, so actions keep their order and their duplicates, and each one is
   * sent on replay.
   */
  private val pendingActions = ArrayList<Action>()

  /**
   * Not buffered: an orientation set while core is null is lost.
   */
  fun setOrientation(orientation: Int) {
    core?.setOrientation(orientation)
  }

  /**
   * These overrides only schedule the matching private handler; the choice between buffering and
   * forwarding is made when the handler runs, against the core value at that time.
   */
  override fun logAction(action: Action) = MinevelUtil.runOnMainThread { logActionNow(action) }

  override fun setDataCollection(dataCollection: Boolean) = MinevelUtil.runOnMainThread { setDataCollectionNow(dataCollection) }

  override fun startLogging(webView: WebView) = MinevelUtil.runOnMainThread { startWebViewLogging(webView) }

  override fun stopLogging(webView: WebView) = MinevelUtil.runOnMainThread { stopWebViewLogging(webView) }

  /**
   * The parameter order here differs from applyConfiguration, which in turn passes apiHost before
   * socketHost to LoggerCore.configure.
   */
  fun configure(application: Application, apikey: String, socketHost: String, apiHost: String) = MinevelUtil.runOnMainThread { applyConfiguration(socketHost, apiHost, apikey, application) }

  /**
   * Runs directly on the calling thread rather than through runOnMainThread. Afterwards core is
   * null, so the handlers buffer again until configure creates a new LoggerCore.
   */
  fun destroy() {
    core?.let {
      MinevelLogger.Loggers.d("destroy")
      it.destroy()
    }
    core = null
  }

  override fun startLogging(activity: Activity, attributes: Attributes) = MinevelUtil.runOnMainThread { startActivityLogging(activity, attributes) }

  override fun stopLogging(activity: Activity) = MinevelUtil.runOnMainThread { stopActivityLogging(activity) }

  override fun startLogging(fragment: Fragment, attributes: Attributes) = MinevelUtil.runOnMainThread { startFragmentLogging(fragment, attributes) }

  override fun stopLogging(fragment: Fragment) = MinevelUtil.runOnMainThread { stopFragmentLogging(fragment) }

  override fun startLogging(fragment: Fragment, scrollableView: View, attributes: Attributes) = MinevelUtil.runOnMainThread { startFragmentScrollLogging(fragment, scrollableView, attributes) }

  override fun startLogging(activity: Activity, scrollableView: View, attributes: Attributes) = MinevelUtil.runOnMainThread { startActivityScrollLogging(activity, scrollableView, attributes) }

  @Suppress("DEPRECATION")
  override fun startLogging(fragment: android.app.Fragment, attributes: Attributes) = MinevelUtil.runOnMainThread { startFragmentLogging(fragment, attributes) }

  @Suppress("DEPRECATION")
  override fun stopLogging(fragment: android.app.Fragment) = MinevelUtil.runOnMainThread { stopFragmentLogging(fragment) }

  @Suppress("DEPRECATION")
  override fun startLogging(fragment: android.app.Fragment, scrollableView: View, attributes: Attributes) = MinevelUtil.runOnMainThread { startFragmentScrollLogging(fragment, scrollableView, attributes) }

  //region internal logger operations

  private fun startActivityLogging(activity: Activity, attributes: Attributes) {
    // Example: startLogging(activity, attrs) before configure stores activity -> (null, attrs);
    // after configure the same call goes to core.startLogging(LogTarget(activity), null, attrs).
    if (core == null) {
      MinevelLogger.Loggers.d("start logging (cache): %s, %s", activity, attributes)
      pendingActivities[activity] = Pair(null, attributes)
    } else {
      MinevelLogger.Loggers.d("start logging: %s, %s", activity, attributes)
      core?.startLogging(LogTarget(activity), null, attributes)
    }
  }

  private fun startActivityScrollLogging(activity: Activity, scrollableView: View, attributes: Attributes) {
    if (core == null) {
      MinevelLogger.Loggers.d("start logging (cache): %s, %s, %s", activity, scrollableView, attributes)
      pendingActivities[activity] = Pair(scrollableView, attributes)
    } else {
      MinevelLogger.Loggers.d("start logging: %s, %s, %s", activity, scrollableView, attributes)
      core?.startLogging(LogTarget(activity), scrollableView, attributes)
    }
  }

  private fun stopActivityLogging(activity: Activity) {
    if (core == null) {
      MinevelLogger.Loggers.d("stop logging (cache): %s", activity)
      pendingActivities.remove(activity)
    } else {
      MinevelLogger.Loggers.d("stop logging: %s", activity)
      core?.stopLogging(LogTarget(activity))
    }
  }

  private fun startWebViewLogging(webView: WebView) {
    if (core == null) {
      MinevelLogger.Loggers.d("start logging (cache): %s", webView)
      pendingWebViews.add(webView)
    } else {
      MinevelLogger.Loggers.d("start logging: %s", webView)
      // The web SDK bridge is enabled only on this forwarded path; a buffered WebView gets it when
      // applyConfiguration replays it through startLogging.
      Minevel.enableWebSdkBridge(webView)
      core?.startLogging(LogTarget(webView), webView)
    }
  }

  private fun stopWebViewLogging(webView: WebView) {
    if (core == null) {
      MinevelLogger.Loggers.d("stop logging (cache)")
      // Removing a WebView that was never buffered leaves the set unchanged.
      pendingWebViews.remove(webView)
    } else {
      MinevelLogger.Loggers.d("stop logging")
      core?.stopLogging(LogTarget(webView))
    }
  }

  private fun logActionNow(action: Action) {
    if (core == null) {
      MinevelLogger.Loggers.d("log action (cache): %s", action)
      pendingActions.add(action)
    } else {
      MinevelLogger.Loggers.d("log action: %s", action)
      core?.logAction(action)
    }
  }

  private fun setDataCollectionNow(dataCollection: Boolean) {
    if (core == null) {
      MinevelLogger.Loggers.d("set data collection (cache): %b", dataCollection)
      // A later call before configure overwrites the stored flag, so only the last value reaches
      // LoggerCore.configure.
      this.dataCollection = dataCollection
    } else {
      MinevelLogger.Loggers.d("set data collection: %b", dataCollection)
      core?.setDataCollection(dataCollection)
    }
  }

  private fun applyConfiguration(socketHost: String, apiHost: String, apikey: String, application: Application) {
    MinevelLogger.Loggers.d("configure: %s, %s, %s", socketHost, apiHost, dataCollection)

    this.apiKey = apikey
    this.socketHost = socketHost
    this.apiHost = apiHost
    // Each run creates a new LoggerCore. Setting core before the replay below lets the replayed
    // calls reach it instead of refilling the buffers.
    this.core = LoggerCore()

    core?.configure(application, apikey, apiHost, socketHost, dataCollection)
    // Cleared so that a flag set during an earlier unconfigured period is not applied again to a
    // later core.
    dataCollection = null

    // Replay goes back through the public overloads, so each item is scheduled again with
    // runOnMainThread and, with core now set, forwarded to it. Each buffer is cleared right after
    // its loop.
    pendingWebViews.forEach {
      startLogging(it)
    }
    pendingWebViews.clear()

    // A null view selects the plain overload and a non-null one the scroll overload. Replay order
    // is WebViews, activities, fragments, legacy fragments, then actions, not the order of the
    // original calls.
    pendingActivities.forEach {
      val activity = it.key
      val (scrollableView, attributes) = it.value
      if (scrollableView == null)
        startLogging(activity, attributes)
      else
        startLogging(activity, scrollableView, attributes)
    }
    pendingActivities.clear()

    pendingFragments.forEach {
      val fragment = it.key
      val (scrollableView, attributes) = it.value
      if (scrollableView == null)
        startLogging(fragment, attributes)
      else
        startLogging(fragment, scrollableView, attributes)
    }
    pendingFragments.clear()
    pendingFragmentsLegacy.forEach {
      val fragment = it.key
      val (scrollableView, attributes) = it.value
      if (scrollableView == null)
        startLogging(fragment, attributes)
      else
        startLogging(fragment, scrollableView, attributes)
    }
    pendingFragmentsLegacy.clear()

    pendingActions.forEach {
      // Actions are replayed last, in the order they were buffered.
      logAction(it)
    }
    pendingActions.clear()
  }

  /**
   * The android.app.Fragment variants use their own pendingFragmentsLegacy map, whose entries are
   * replayed after those of the AndroidX fragments.
   */
  @Suppress("DEPRECATION")
  private fun startFragmentLogging(fragment: android.app.Fragment, attributes: Attributes) {
    if (core == null) {
      MinevelLogger.Loggers.d("start logging (cache): %s, %s", fragment, attributes)
      pendingFragmentsLegacy[fragment] = Pair(null, attributes)
    } else {
      MinevelLogger.Loggers.d("start logging: %s, %s", fragment, attributes)
      core?.startLogging(LogTarget(fragment), null, attributes)
    }
  }

  private fun startFragmentLogging(fragment: Fragment, attributes: Attributes) {
    if (core == null) {
      MinevelLogger.Loggers.d("start logging (cache): %s, %s", fragment, attributes)
      pendingFragments[fragment] = Pair(null, attributes)
    } else {
      MinevelLogger.Loggers.d("start logging: %s, %s", fragment, attributes)
      core?.startLogging(LogTarget(fragment), null, attributes)
    }
  }

  @Suppress("DEPRECATION")
  private fun startFragmentScrollLogging(fragment: android.app.Fragment, scrollableView: View, attributes: Attributes) {
    if (core == null) {
      MinevelLogger.Loggers.d("start logging (cache): %s, %s, %s", fragment, scrollableView, attributes)
      pendingFragmentsLegacy[fragment] = Pair(scrollableView, attributes)
    } else {
      MinevelLogger.Loggers.d("start logging: %s, %s, %s", fragment, scrollableView, attributes)
      core?.startLogging(LogTarget(fragment), scrollableView, attributes)
    }
  }

  /**
   * This uses the same key as the plain start call, so a scroll start after a plain start for one
   * fragment replaces its cached entry with one that carries the view.
   */
  private fun startFragmentScrollLogging(fragment: Fragment, scrollableView: View, attributes: Attributes) {
    if (core == null) {
      MinevelLogger.Loggers.d("start logging (cache): %s, %s, %s", fragment, scrollableView, attributes)
      pendingFragments[fragment] = Pair(scrollableView, attributes)
    } else {
      MinevelLogger.Loggers.d("start logging: %s, %s, %s", fragment, scrollableView, attributes)
      core?.startLogging(LogTarget(fragment), scrollableView, attributes)
    }
  }

  @Suppress("DEPRECATION")
  private fun stopFragmentLogging(fragment: android.app.Fragment) {
    if (core == null) {
      MinevelLogger.Loggers.d("stop logging (cache): %s", fragment)
      pendingFragmentsLegacy.remove(fragment)
    } else {
      MinevelLogger.Loggers.d("stop logging: %s", fragment)
      core?.stopLogging(LogTarget(fragment))
    }
  }

  /**
   * Stopping a fragment that was only buffered removes it, so it is never started on configure.
   */
  private fun stopFragmentLogging(fragment: Fragment) {
    if (core == null) {
      MinevelLogger.Loggers.d("stop logging (cache): %s", fragment)
      pendingFragments.remove(fragment)
    } else {
      MinevelLogger.Loggers.d("stop logging: %s", fragment)
      core?.stopLogging(LogTarget(fragment))
    }
  }

//endregion
}
