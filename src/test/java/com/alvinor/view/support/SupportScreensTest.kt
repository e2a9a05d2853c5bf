/*
 * Opens the support screens through the main screen's web bridge and checks them end to end: the
 * push inbox, the media picker with its folder list, and the media viewer. Each test calls a
 * bridge method with the JSON the page would send, takes the activity the main screen started for
 * a result, starts it through AppHost, and hands its result back with returnResult. What the page
 * receives is read from the last javascript: URL the web view loaded. Photos come from
 * TestMediaStore, installed before the picker queries; inbox data is written straight into a
 * shared preferences file.
 */
package com.alvinor.view.support

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvinor.AppHost
import com.alvinor.R
import com.alvinor.module.web.WebInterfaceNor
import com.alvinor.view.main.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date

/** The support screens as the page opens them: push inbox, media picker and viewer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SupportScreensTest {

    private fun webView(main: MainActivity) = main.findViewById<WebView>(R.id.webView)

    /**
     * The object registered under the NSHub name, so tests call it as the page's script would.
     */
    private fun bridge(main: MainActivity) = shadowOf(webView(main)).getJavascriptInterface("NSHub") as WebInterfaceNor

    /**
     * Replies to the page arrive as javascript: URLs, so the last loaded URL is the page's latest
     * callback.
     */
    private fun lastScript(main: MainActivity) = shadowOf(webView(main)).lastLoadedUrl

    /** The support screen the main screen started for a result, started as the system starts it. */
    private fun startedForResult(main: MainActivity): Pair<Intent, SupportActivity> {
        // Reading the next started-for-result activity removes it from the queue, so call this
        // once per opening.
        val started = shadowOf(main).nextStartedActivityForResult
        return started.intent to AppHost.start(started.intent) as SupportActivity
    }

    /** Hands the finished support screen's result back to the main screen. */
    private fun returnResult(main: MainActivity, request: Intent, support: Activity) {
        // The support screen must have finished itself before its result is passed on.
        assertTrue(support.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(support).resultCode, shadowOf(support).resultIntent)
    }

    /** The open dialog's texts once bound, joined with "|". */
    private fun dialogText(): String {
        // Waits up to 3000 for the texts, since they can be bound after the dialog is shown.
        AppHost.runUntil(3000) { AppHost.dialogText().isNotEmpty() }
        return AppHost.dialogText()
    }

    /**
     * Waits until exactly count rows are laid out and fails with the actual count otherwise.
     */
    private fun RecyclerView.rows(count: Int) = check(AppHost.runUntil { childCount == count }) { "$childCount rows" }

    /** The main screen with photo access and three photos in two folders, newest first: tall, small, wide. */
    private fun mainWithPhotos(): MainActivity {
        val main = AppHost.mainScreen()
        // Granted on the application so the picker can read photos without asking.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Must come before addImage, whose inserts go through the content resolver to this
        // provider.
        TestMediaStore.install()
        // date_added 100, 300 and 200 differ from the insertion order, so any order the picker
        // shows comes from the stored dates.
        TestMediaStore.addImage(main, "DCIM/Camera", "wide.jpg", 2400, 1600, 100)
        TestMediaStore.addImage(main, "DCIM/Camera", "tall.jpg", 1200, 1800, 300)
        TestMediaStore.addImage(main, "Pictures/Shop", "small.jpg", 300, 200, 200)
        return main
    }

    private fun openPicker(main: MainActivity, count: Int): Pair<Intent, SupportActivity> {
        // count is sent as a string, as the page sends it.
        bridge(main).getAttachment("""{"command":"getAttachment","parameters":{"type":"gallery","count":"$count"}}""")
        return startedForResult(main)
    }

    /** Push messages as the AIQUA SDK keeps them once shown, oldest first: title to minutes ago. */
    private fun storeNotifications(main: MainActivity, vararg items: Pair<String, Int>) {
        // Written in local time without a zone; items give minutes ago, so 1 must read as one
        // minute ago and 0 as now in the list.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val list = JSONArray(items.map { (title, ago) ->
            JSONObject().put("type", "basic").put("title", title).put("message", "$title today")
                .put("qgTimestamp", format.format(Date(System.currentTimeMillis() - ago * 60000L))).put("deepLink", "alvinor://goods/$title")
        })
        // commit rather than apply, so the list is written before the inbox reads it.
        main.getSharedPreferences("qg_sdk", Context.MODE_PRIVATE).edit().putString("stored_notifications", list.toString()).commit()
    }

    @Test
    fun pushInboxListsStoredNotificationsRefreshesAndATapOpensTheLinkInThePage() {
        val main = AppHost.mainScreen()
        storeNotifications(main, "Sale" to 1)

        bridge(main).openAlarmList("""{"command":"openAlarmList","parameters":{}}""")
        val (request, support) = startedForResult(main)
        val list = support.findViewById<RecyclerView>(R.id.rvAlarm)!!
        list.rows(1)
        // One stored message gives one row of title, message and relative time.
        assertEquals(listOf("Sale", "Sale today", "1분 전"), AppHost.texts(list.getChildAt(0)))

        // pulled down after a new message came: newest first
        storeNotifications(main, "Sale" to 1, "New" to 0)
        val swipe = support.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        list.rows(2)
        // New was stored last yet shows first, so the list is sorted newest first.
        assertEquals(listOf("New", "New today", "지금"), AppHost.texts(list.getChildAt(0)))
        // The spinner must be off once the reload has finished.
        assertFalse(swipe.isRefreshing)

        list.getChildAt(0).performClick()
        // the tap is told to the page's analytics first
        assertTrue(AppHost.runUntil { lastScript(main) == "javascript:sendGAEventToWeb('" +
            "{\"ep_event_page\":\"마이페이지\",\"ep_event_area\":\"쇼핑알림_상품푸시\",\"ep_event_label\":\"0_\\\\/goods\\\\/New_New\"}')" })
        returnResult(main, request, support)
        // The deep link only reaches the page after the result returns, with the scheme dropped to
        // /goods/New.
        assertTrue(AppHost.runUntil { lastScript(main) == "javascript:goToDeepLinkUrl('/goods/New')" })
    }

    @Test
    fun anEmptyInboxShowsTheNoDataRowAndTheSettingsRowOpensTheSettingsPage() {
        val main = AppHost.mainScreen()
        bridge(main).openAlarmList("""{"command":"openAlarmList","parameters":{}}""")
        val (request, support) = startedForResult(main)
        val list = support.findViewById<RecyclerView>(R.id.rvAlarm)!!
        list.rows(1)
        // An empty store gives a single row holding the no-list text.
        assertEquals(listOf(support.getString(R.string.push_no_list)), AppHost.texts(list))
        // a message came and the list is pulled down: its row takes the no-data row's place
        storeNotifications(main, "Sale" to 1)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(support.findViewById(R.id.swipeToRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits on the texts, since the same child view may be rebound rather than replaced.
        assertTrue(AppHost.runUntil { AppHost.texts(list.getChildAt(0)) == listOf("Sale", "Sale today", "1분 전") })

        // The settings row closes the inbox with the settings path as its result.
        support.findViewById<View>(R.id.lySetting)!!.performClick()
        returnResult(main, request, support)
        assertTrue(AppHost.runUntil { lastScript(main) == "javascript:goToDeepLinkUrl('/my-page/setting')" })
    }

    @Test
    fun mediaPickerPicksUpToTheCountByFolderAndThePageGetsTheImagesScaledTo1080() {
        val main = mainWithPhotos()
        // A count of 2 caps the selection at two photos.
        val (request, support) = openPicker(main, 2)
        val grid = support.findViewById<RecyclerView>(R.id.rvMediaPic)!!
        grid.rows(3)
        grid.getChildAt(0).performClick()
        grid.getChildAt(1).performClick()
        val toolbar = support.supportActionBar!!.customView
        // The toolbar shows the all-images title, the number picked and the done label.
        assertEquals(listOf(support.getString(R.string.media_toolbar_title_all_image), "2", support.getString(R.string.media_toolbar_done)),
            AppHost.texts(toolbar))

        // the folder list, then a third pick in the other folder
        toolbar.findViewById<View>(R.id.lyToolbarTitle)!!.performClick()
        val folders = shadowOf(main.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvDropList)!!
        folders.rows(3)
        assertEquals(listOf(support.getString(R.string.media_toolbar_title_all_image), "Camera", "Shop"), AppHost.texts(folders))
        // The Shop folder holds one photo, so the grid shrinks to a single row.
        folders.getChildAt(2).performClick()
        grid.rows(1)
        grid.getChildAt(0).performClick()
        // A further pick with two already chosen is refused with the limit dialog: media_pick_num
        // with 2, then the confirm button.
        assertEquals(String.format(support.getString(R.string.media_pick_num), 2) + "|" + support.getString(R.string.confirm), dialogText())
        AppHost.openDialog()!!.dismiss()

        toolbar.findViewById<View>(R.id.lyToolbarDone)!!.performClick()
        returnResult(main, request, support)
        check(AppHost.runUntil { lastScript(main)!!.startsWith("javascript:callbackGetAttachment(") })
        // The callback's quoted argument is a JSON array with name, type and base64 data for each
        // picked image.
        val reply = JSONArray(lastScript(main)!!.substringAfter("('").substringBeforeLast("')"))
        val images = (0 until reply.length()).map { reply.getJSONObject(it) }.map {
            val bytes = Base64.decode(it.getString("imageData"), Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            "${it.getString("imageName")}.${it.getString("imageType")} ${bitmap.width}x${bitmap.height}"
        }
        // Each image is scaled so its longer side is 1080 with the ratio kept: 1200x1800 times 0.6
        // gives 720x1080, 2400x1600 times 0.45 gives 1080x720; the type comes back as jpeg.
        assertEquals(listOf("tall.jpeg 720x1080", "wide.jpeg 1080x720"), images)
    }

    @Test
    fun mediaViewerSelectsWithTheArrowsAndCountsAgainstTheMaximum() {
        val main = mainWithPhotos()
        val (_, picker) = openPicker(main, 2)
        val grid = picker.findViewById<RecyclerView>(R.id.rvMediaPic)!!
        grid.rows(3)
        // The full-view icon of the second row starts the viewer with a plain start, not for a
        // result.
        grid.getChildAt(1).findViewById<View>(R.id.ivFull)!!.performClick()
        // made anew, as on a rotation, the viewer opens at the tapped photo
        val viewer = Robolectric.buildActivity(SupportActivity::class.java, shadowOf(picker).nextStartedActivity).setup().recreate().get()
        val select = viewer.findViewById<TextView>(R.id.tvSelect)!!
        val counter = viewer.supportActionBar!!.customView.findViewById<TextView>(R.id.tvToolbarTitleSub)!!
        // Counter shows picked over maximum with a leading space: none of 2.
        assertEquals(" 0/2", counter.text.toString())

        select.performClick()
        val right = viewer.findViewById<View>(R.id.incRightArrow)!!
        right.performClick()
        select.performClick()
        // Picking here, moving right and picking again gives two picks; the badge shows this
        // photo's pick order, 2.
        assertEquals(" 2/2" to "2", counter.text.toString() to select.text.toString())
        val left = viewer.findViewById<View>(R.id.incLeftArrow)!!
        left.performClick()
        // Back on the first picked photo, its badge reads 1.
        assertEquals("1", select.text.toString())

        left.performClick()
        // Moving left again reaches a photo not yet picked; picking it with two chosen brings up
        // the limit dialog.
        select.performClick()
        assertEquals(String.format(viewer.getString(R.string.media_pick_num), 2) + "|" + viewer.getString(R.string.confirm), dialogText())
        // the picks are the picker's own
        val pickCount = picker.supportActionBar!!.customView.findViewById<TextView>(R.id.tvToolbarSelCount)!!
        // The refused photo keeps an empty badge, and the picker's own count reads 2, so the
        // viewer edits the picker's selection.
        assertEquals("" to "2", select.text.toString() to pickCount.text.toString())
    }

    @Test
    fun thePickerAsksForSettingsWhenPhotoAccessIsTakenAway() {
        val main = mainWithPhotos()
        bridge(main).getAttachment("""{"command":"getAttachment","parameters":{"type":"gallery","count":"1"}}""")
        // made anew, as on a rotation, the picker lists the photos again
        val picker = Robolectric.buildActivity(SupportActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().recreate()
        picker.get().findViewById<RecyclerView>(R.id.rvMediaPic)!!.rows(3)

        // Permission is taken away while paused, so the check made on resume has to notice it.
        picker.pause()
        shadowOf(main.application).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        picker.resume()
        // The dialog joins the photo permission text with cancel and settings buttons; confirming
        // takes the settings one.
        assertEquals(main.getString(R.string.permit_photo) + "|취소|설정", dialogText())
        AppHost.confirmDialog()
        // Leads to the app details screen, where the permission can be turned back on.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(picker.get()).nextStartedActivity.action)
    }
}
