/*
 * When run, loads the stored URL into the fragment after casting it to WebFragment.
 */
package com.alvinor.ui

import androidx.fragment.app.Fragment
import app.common.ui.WebFragment

internal class LoadUrlRunnable(
    private val fragment: Fragment,
    private val url: String
) : Runnable {

    override fun run() {
        (fragment as WebFragment).loadUrl(url)
    }
}
