/*
 * Shows a short toast on the application context, from either a literal message or a string
 * resource resolved through ResUtil.
 */
package com.alvinor.custom.message

import android.widget.Toast
import androidx.annotation.StringRes
import com.alvinor.NSMallApp
import com.alvinor.util.ResUtil

object NormalToast {
    fun show(message: String) {
        Toast.makeText(NSMallApp.appContext(), message, Toast.LENGTH_SHORT).show()
    }
    fun show(@StringRes strResId: Int) {
        show(ResUtil.string(strResId))
    }
}
