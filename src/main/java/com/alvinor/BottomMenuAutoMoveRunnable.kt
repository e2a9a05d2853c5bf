/*
 * Runs the home screen's automatic bottom-menu move on the main activity, handing the manager the
 * home pager, the fragment adapter and a tag naming the calling class and method.
 */
package com.alvinor

import com.alvinor.ui.MainActivity
import com.nsmobile.infiniteviewpager.InfiniteViewPager

import h.j.n.MethodNameHelper

class BottomMenuAutoMoveRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        // Does nothing until the activity has a fragment adapter, so a run before the adapter
        // exists is a silent no-op.
        if (activity.fragmentAdapter != null) {
            activity.bottomMenuIconManager.nativeAutoMove(
                activity.findViewById<InfiniteViewPager>(R.id.pager_home),
                activity.fragmentAdapter!!,
                MethodNameHelper.getClassAndMethodName()
            )
        }
    }
}
