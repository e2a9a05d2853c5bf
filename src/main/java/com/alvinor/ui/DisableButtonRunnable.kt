/*
 * When run, sets MainActivity's isAnimating flag to true and disables the button until something
 * re-enables it.
 */
package com.alvinor.ui

import android.widget.ImageButton

internal class DisableButtonRunnable(
    private val button: ImageButton,
    private val activity: MainActivity,
    show: Boolean,
) : Runnable {
    override fun run() {
        activity.isAnimating = true
        button.isEnabled = false
    }
}
