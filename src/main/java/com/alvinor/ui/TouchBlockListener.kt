/*
 * Click listener that only logs, so any view using it takes taps without doing anything else.
 */
package com.alvinor.ui

import android.view.View
import android.view.View.OnClickListener
import com.alvinor.util.LogUtil

internal object TouchBlockListener : OnClickListener {
    override fun onClick(v: View) {
        LogUtil.i { "touch block" }
    }
}
