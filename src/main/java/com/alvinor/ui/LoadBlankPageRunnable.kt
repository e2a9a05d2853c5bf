/*
 * Loads about:blank into the fragment, which must be a WebFragment or the cast throws.
 */
package com.alvinor.ui

import androidx.fragment.app.Fragment
import app.common.ui.WebFragment

internal class LoadBlankPageRunnable(private val fragment: Fragment) : Runnable {
    override fun run() {
        (fragment as WebFragment).loadUrl("about:blank")
    }
}
