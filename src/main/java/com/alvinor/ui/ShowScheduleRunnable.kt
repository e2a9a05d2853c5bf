/*
 * Starts an animation state when run: sets isAnimating, disables the button, and makes
 * floatingScheduleLayout VISIBLE when show is true or GONE otherwise.
 */
package com.alvinor.ui

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.alvinor.R

internal class ShowScheduleRunnable(
    private val button: ImageButton,
    private val activity: MainActivity,
    private val show: Boolean,
) : Runnable {
    override fun run() {
        activity.isAnimating = true
        button.isEnabled = false
        activity.findViewById<RelativeLayout>(R.id.floatingScheduleLayout).visibility =
            if (show) View.VISIBLE else View.GONE
    }
}
