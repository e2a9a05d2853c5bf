/*
 * Turns touch events and scroll callbacks into calls on a BehaviorLogger. handleTouchEvent feeds
 * every MotionEvent to both a GestureDetector and a ScaleGestureDetector, which share one
 * GestureListener. attachScrollView records the scrollable view in that listener and installs a
 * scroll listener suited to the view's type; each listener reports a height, the width and the
 * vertical offset through onScroll. Passing null detaches the listener from the view last
 * recorded.
 */
package com.minevel.internal.aideal

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.GridView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener

class GestureScrollTracker(context: Context, private val behaviorLogger: BehaviorLogger) {
  private val gestureListener = GestureListener()
  private val scaleDetector = ScaleGestureDetector(context, gestureListener)
  private val gestureDetector = GestureDetector(context, gestureListener)
  /**
   * Kept so that the same RecyclerView listener instance can later be removed on detach.
   */
  private var scrollListener: OnScrollListener? = null

  fun handleTouchEvent(ev: MotionEvent) {
    gestureDetector.onTouchEvent(ev)
    scaleDetector.onTouchEvent(ev)
  }

  @Suppress("DEPRECATION")
  fun attachScrollView(scrollableView: View?) {
    if (scrollableView == null) {
      // On this path the method receives no view, so detaching uses the view held by
      // gestureListener.
      when (val currentView = gestureListener.currentView) {
        is RecyclerView -> {
          scrollListener?.let { currentView.removeOnScrollListener(it) }
        }
        is WebView,
        is ListView,
        is GridView,
        is AbsListView -> {
          gestureListener.currentView?.apply {
            setOnScrollChangeListener(null)
          }
        }
        else -> {
          // do nothing
        }
      }
    } else {
      gestureListener.currentView = scrollableView
      // Branch order matters here: ListView and GridView are AbsListView subclasses, so they must
      // be tested before the AbsListView branch.
      when(scrollableView) {
        is RecyclerView -> {
          val listener = object : OnScrollListener() {
            // the first onScrolled callback is skipped
            var firstScroll = true
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

            // Example: with a scroll range of 3000, a width of 1080 and an offset of 1200, the
            // second and later callbacks report onScroll(3000, 1080, 1200). firstScroll belongs to
            // each new listener, so every attach skips one callback again.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
              if (firstScroll) {
                firstScroll = false
              } else {
                behaviorLogger.onScroll(
                  recyclerView.computeVerticalScrollRange(),
                  recyclerView.width,
                  recyclerView.computeVerticalScrollOffset()
                )
              }
            }
          }
          scrollableView.addOnScrollListener(listener)
          scrollListener = listener
        }
        is WebView -> {
          scrollableView.setOnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val view = v as WebView
            // Reports the WebView's contentHeight as the size, unlike the list branches below,
            // which pass the view's own height.
            behaviorLogger.onScroll(view.contentHeight, view.width, scrollY)
          }
        }
        is ListView -> {
          scrollableView.setOnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val view = v as ListView
            behaviorLogger.onScroll(view.height, view.width, scrollY)
          }
        }
        is GridView -> {
          scrollableView.setOnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val view = v as GridView
            behaviorLogger.onScroll(view.height, view.width, scrollY)
          }
        }
        is AbsListView -> {
          scrollableView.setOnScrollChangeListener { v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val view = v as AbsListView
            behaviorLogger.onScroll(view.height, view.width, scrollY)
          }
        }
        else -> {
          // do nothing
        }
      }
    }
  }
}
