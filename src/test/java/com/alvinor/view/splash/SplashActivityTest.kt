/*
 * Starts SplashActivity on its own after AppHost.install and checks its two ends: with a network
 * the dialog it shows is confirmed and the screen finishes after asking the shop server for the
 * intro popup; without a network the dialog shows the network error and the screen stays open.
 */
package com.alvinor.view.splash

import android.content.Intent
import com.alvinor.AppHost
import com.alvinor.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun start() = AppHost.start(Intent(AppHost.app, SplashActivity::class.java))

    @Test
    fun standaloneSplashRunsItsChecksThenCloses() {
        AppHost.install()
        val splash = start()
        AppHost.runUntil { AppHost.openDialog() != null }
        AppHost.confirmDialog()
        assertTrue(AppHost.runUntil { splash.isFinishing })
        // The stub server keeps every request, so this checks the intro popup path was asked for.
        assertTrue(stub.shop.ShopServer.requests.any { it.path!!.startsWith("/md/api/v1/display/popup/introPopupId") })
    }

    @Test
    fun standaloneSplashWithoutNetworkShowsTheError() {
        AppHost.install(network = null)
        val splash = start()
        AppHost.runUntil { AppHost.openDialog() != null }
        assertTrue(AppHost.dialogText().startsWith(AppHost.app.getString(R.string.err_net)))
        // With the network error showing, the splash does not close.
        assertTrue(!splash.isFinishing)
    }
}
