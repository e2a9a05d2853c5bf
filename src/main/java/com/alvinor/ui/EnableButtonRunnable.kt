/*
 * When run, clears the activity's isAnimating flag and re-enables the button, leaving all layout
 * visibility unchanged.
 */
package com.alvinor.ui

import android.widget.ImageButton

internal class EnableButtonRunnable(
    private val button: ImageButton,
    private val activity: MainActivity,
    show: Boolean,
) : Runnable {
    override fun run() {
        activity.isAnimating = false
        button.isEnabled = true
    }
}
