// Stand-in for the AiDeal SDK's gesture listener: serves both detectors and remembers the tracked view.
package com.minevel.internal.aideal

import android.view.GestureDetector
import android.view.ScaleGestureDetector
import android.view.View

class GestureListener : GestureDetector.SimpleOnGestureListener(), ScaleGestureDetector.OnScaleGestureListener {
    var currentView: View? = null

    override fun onScale(detector: ScaleGestureDetector) = true

    override fun onScaleBegin(detector: ScaleGestureDetector) = true

    override fun onScaleEnd(detector: ScaleGestureDetector) {}
}
