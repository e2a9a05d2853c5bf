/*
 * Turns touch and scroll activity on a screen into calls to BehaviorLogger. Touch events passed to
 * onTouchEvent go through a GestureDetector and a ScaleGestureDetector that share one
 * BehaviorListener. setScrollableView hands the view to that listener and, for recycler, web and
 * list-style views, installs a scroll listener that reports a height, the width and the vertical
 * offset.
 */
package com.minevel.aideal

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

internal class BehaviorDetector(
    context: Context,
    private val behaviorLogger: BehaviorLogger
) {
    private val aidGestureListener = BehaviorListener()
    private val scaleGestureDetector = ScaleGestureDetector(context, aidGestureListener)
    private val gestureDetector = GestureDetector(context, aidGestureListener)

    /**
     * Each event goes to both detectors, plain gestures first and then scale, so one pointer
     * stream can produce both kinds of callback.
     */
    fun onTouchEvent(ev: MotionEvent) {
        gestureDetector.onTouchEvent(ev)
        scaleGestureDetector.onTouchEvent(ev)
    }

    fun setScrollableView(scrollView : View?) {
        aidGestureListener.setView(scrollView)

        // Branches are tried in order and only the first match runs; ListView and GridView extend
        // AbsListView, so their branches must come before it. A null view or any other view type
        // gets no scroll listener.
        when (scrollView) {
            is RecyclerView -> {
                val recycler = scrollView as RecyclerView
                // addOnScrollListener adds rather than replaces, so calling setScrollableView
                // twice with the same RecyclerView makes each scroll get logged twice.
                recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // The first onScrolled call is skipped and not logged
                    var firstScrolledEvent = true
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                        if (firstScrolledEvent) {
                            firstScrolledEvent = false
                            return
                        }

                        // Reports the total scrollable height, the view width and the current
                        // offset; for example, a range of 3000 and an offset of 1200 on a list
                        // 1080 wide logs (3000, 1080, 1200).
                        behaviorLogger.scroll(
                            recyclerView.computeVerticalScrollRange(),
                            recyclerView.width,
                            recyclerView.computeVerticalScrollOffset()
                        )
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
                })
            }
            is WebView -> {
                val webView : WebView = scrollView as WebView
                webView.setOnScrollChangeListener { noname, scrollX, scrollY, oldScrollX, oldScrollY ->
                    val webView : WebView = noname as WebView
                    behaviorLogger.scroll(webView.contentHeight,
                        webView.width,
                        scrollY)
                }

            }
            is ListView -> {
                val listView : ListView = scrollView as ListView
                listView.setOnScrollChangeListener { noname, scrollX, scrollY, oldScrollX, oldScrollY ->
                    val listView : ListView = noname as ListView
                    // Unlike the RecyclerView and WebView branches, this reports the view's own
                    // height rather than its content height, together with the listener's scrollY;
                    // scrollX and the old values are ignored.
                    behaviorLogger.scroll(listView.height,
                        listView.width,
                        scrollY)
                }

            }
            is GridView -> {
                val gridView : GridView = scrollView as GridView
                gridView.setOnScrollChangeListener { noname, scrollX, scrollY, oldScrollX, oldScrollY ->
                    val gridView : GridView = noname as GridView
                    behaviorLogger.scroll(gridView.height,
                        gridView.width,
                        scrollY)
                }

            }
            is AbsListView -> {
                val absListView : AbsListView = scrollView as AbsListView
                absListView.setOnScrollChangeListener { noname, scrollX, scrollY, oldScrollX, oldScrollY ->
                    val absListView : AbsListView = noname as AbsListView
                    behaviorLogger.scroll(absListView.height,
                        absListView.width,
                        scrollY)
                }

            }
        }
    }
}
