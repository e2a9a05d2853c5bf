/*
 * Resolves string, color and font resources through NSMallApp.appContext(), so callers need no
 * Context of their own. It also gives the screen's height-to-width ratio and turns a Boolean into
 * text.
 */
package com.alvinor.util

import android.app.Activity
import android.graphics.Point
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.alvinor.NSMallApp

object ResUtil {
    fun string(resId: Int) : String {
        return NSMallApp.appContext().getString(resId)
    }

    fun color(resId: Int) : Int {
        return ContextCompat.getColor(NSMallApp.appContext(), resId)
    }

    fun font(resId: Int): Typeface? {
        return ResourcesCompat.getFont(NSMallApp.appContext(), resId)
    }

    /**
     * Uses the real display size, which includes system bars; e.g. 1080 x 2400 gives 2400 / 1080 ≈
     * 2.22.
     */
    fun getDisplayRatio(activity: Activity): Float {
        val display = activity.windowManager.defaultDisplay
        val realSize = Point()
        display.getRealSize(realSize)
        val ret = realSize.y.toFloat() / realSize.x.toFloat()
        return ret
    }

    fun bool2Str(isTrue: Boolean) : String = if (isTrue) "true" else "false"

}
