/*
 * Wraps the RootBeer library: each call builds a new checker and reports whether RootBeer
 * considers the device rooted.
 */
package com.alvinor.common.security

import android.content.Context
import com.scottyab.rootbeer.RootBeer

class CellphoneRoutingChecker(private val context: Context) {
    fun checkSuperUser(): Boolean {
        val rootBeer = RootBeer(context)
        return rootBeer.isRooted()
    }
}
