package com.alvinor.ui

import android.view.View
import android.view.View.OnClickListener
import app.common.util.AppLogger

/**
 * Attaching this makes a view clickable, so taps stop there instead of reaching views underneath.
 * It only logs.
 */
internal object TouchBlockListener : OnClickListener {
    override fun onClick(v: View) {
        AppLogger.i("touch block")
    }
}
