/*
 * Runnable that writes a count into the cart badge inside MainActivity's main header.
 */
package com.alvinor

import android.view.View

import com.alvinor.ui.MainActivity
import com.alvinor.ui.base_ui.CartCustomView

import app.core.R

class UpdateCartCountTask(private val count: Int) : Runnable {
    override fun run() {
        MainActivity.mContext?.apply {
            // Each lookup is null-safe, so a missing header or cart view skips the update.
            findViewById<View>(R.id.include_layout_main_header)?.findViewById<CartCustomView>(R.id.image_main_header_cart)
                ?.setCount(count)
        }
    }
}
