/*
 * Ends an animation state when run: clears the activity's isAnimating flag, re-enables the button,
 * and makes floatingScheduleLayout VISIBLE when show is true or GONE when it is false.
 */
package com.alvinor.ui

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.alvinor.R

internal class EnableAndShowScheduleRunnable(
    private val button: ImageButton,
    private val activity: MainActivity,
    private val show: Boolean,
) : Runnable {
    override fun run() {
        activity.isAnimating = false
        button.isEnabled = true
        activity.findViewById<RelativeLayout>(R.id.floatingScheduleLayout).visibility =
            if (show) View.VISIBLE else View.GONE
    }
}
