/*
 * Shows a toast placed at a given height with an 8 dp margin added.
 */
package com.alvinor

import h.j.m.j0.ToastUtils
import h.j.n.ImageUtils

class ShowHeightToastRunnable(private val message: String, private val height: Int) : Runnable {
    override fun run() {
        // The offset is dpToPx(8) plus height: if dpToPx(8) returns 16 and height is 100, the
        // toast offset is 116.
        ToastUtils.showSetHeightToast(message, ImageUtils.dpToPx(8) + height)
    }
}
