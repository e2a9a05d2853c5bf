/*
 * Calls NSHub commands on the running main screen the way the page does and checks what each one
 * opens, shows or answers. Every test builds a Page, sends a command made by cmd(), and compares
 * the script returned with Page.empty(command), a named callback, or null when the answer only
 * comes later. Permission prompts are answered through Page.answerPermission, dialogs are read and
 * pressed through AppHost.openDialog(), and started screens are taken from the shadow activity or
 * application. settle() lets the app's posted work run between steps that depend on it.
 */
package com.alvinor.module.web

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.alvinor.AppHost
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.util.DateUtil
import com.alvinor.view.support.SupportActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast

/** NSHub commands that open screens, dialogs and other apps, called as the page calls them on the main screen. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeActionTest {

    /**
     * Params are inserted as raw text, so they must be a JSON object; the default gives an empty
     * parameters object.
     */
    private fun cmd(name: String, params: String = "{}") = """{"command":"$name","parameters":$params}"""

    /**
     * Fails with a null error when no dialog is open, which stops the test at that point.
     */
    private fun Page.dialogMessage() = AppHost.openDialog()!!.findViewById<TextView>(R.id.dlgMessage)!!.text.toString()

    private fun Page.press(button: Int) = AppHost.openDialog()!!.findViewById<View>(button)!!.performClick()

    /**
     * The condition never holds, so this only lets queued work run for the 300 ms wait.
     */
    private fun settle() = AppHost.runUntil(300) { false }

    @Test
    fun makeCallDialsOnceAllowedAndOtherwiseOffersTheSettings() {
        val page = Page()
        val call = cmd("makeCall", """{"data":"0800001234"}""")
        // The page gets an empty callback at once; the permission request comes afterwards, which
        // is why settle() precedes the answer.
        assertEquals(Page.empty("makeCall"), page.call("makeCall", call))
        settle()
        assertEquals(Manifest.permission.CALL_PHONE, page.answerPermission(false))
        settle()
        // A refusal shows the call-permission message, and confirming it opens this app's details
        // in Settings.
        assertEquals(page.main.getString(R.string.permit_call), page.dialogMessage())
        page.press(R.id.btConfirm)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.started()!!.action)

        // With the permission granted the dial screen opens with the number as a tel: URI; no call
        // is placed.
        page.call("makeCall", call)
        settle()
        page.answerPermission(true)
        page.started()!!.run {
            assertEquals(Intent.ACTION_DIAL, action)
            assertEquals("tel:0800001234", dataString)
        }
    }

    @Test
    fun sendSmsOpensTheMessagingAppWithTheNumberAndText() {
        val page = Page()
        // a messaging app with the composer filter phones have; unknown intents fail as on a phone
        val messaging = ComponentName("org.example.messaging", "org.example.messaging.Compose")
        shadowOf(page.main.packageManager).run {
            addActivityIfNotPresent(messaging)
            addIntentFilterForActivity(messaging, IntentFilter(Intent.ACTION_VIEW, "vnd.android-dir/mms-sms").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // With activity checking on, starting an intent nothing resolves throws, so the messaging
        // intent must match the filter registered above.
        shadowOf(page.main.application).checkActivities(true)
        assertEquals(Page.empty("sendSMS"), page.call("sendSMS", cmd("sendSMS", """{"tel":"01012345678","contents":"Your order has shipped"}""")))
        settle()
        page.started()!!.run {
            assertEquals("01012345678", getStringExtra("address"))
            // The body is the given text after a bracketed tag and a line break; the number goes
            // in "address".
            assertEquals("[NSmall] \nYour order has shipped", getStringExtra("sms_body"))
        }
    }

    @Test
    fun browserAndDeviceSettingsOpenAndTheReturnFromSettingsIsTold() {
        val page = Page()
        assertEquals(Page.empty("goToWebBrowser"), page.call("goToWebBrowser", cmd("goToWebBrowser", """{"url":"https://www.example.org/event"}""")))
        page.started()!!.run {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("https://www.example.org/event", dataString)
        }

        // No script comes back at once; the answer waits until the user returns from Settings.
        assertNull(page.call("showDeviceSetting", cmd("showDeviceSetting")))
        page.started()!!.run {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, action)
            assertEquals("package:com.alvinor", dataString)
        }
        // The pause and resume stand for coming back from Settings, which sends the callback
        // without an argument.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(page.main)
            callActivityOnResume(page.main)
        }
        assertEquals("javascript:callbackShowDeviceSetting()", page.next())
    }

    @Test
    fun contactNumberIsPickedAndTheMobileNumberTold() {
        val page = Page()
        // The fake contacts provider answers the contact query with one contact, id "7", that has
        // a number; any other query must ask for that id and gets a home number before a mobile
        // one.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                if (uri.pathSegments[0] == "contacts") {
                    MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER)).apply { addRow(arrayOf("7", "Kim Minji", "1")) }
                } else {
                    assertEquals(listOf("7"), a?.toList())
                    MatrixCursor(arrayOf(Phone.TYPE, Phone.NUMBER)).apply {
                        addRow(arrayOf(Phone.TYPE_HOME, "02-123-4567"))
                        addRow(arrayOf(Phone.TYPE_MOBILE, "010-9876-5432"))
                    }
                }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        // The picker opens only after READ_CONTACTS is granted, so nothing is answered at first.
        assertNull(page.call("showContactNumbers", cmd("showContactNumbers")))
        assertEquals(Manifest.permission.READ_CONTACTS, page.answerPermission(true))
        val pick = shadowOf(page.main).nextStartedActivityForResult
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.type)
        // The result points at contact 7, the id the provider serves.
        shadowOf(page.main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")))
        Page.reply(page.next()).let { (fn, arg) ->
            assertEquals("callbackShowContactNumber", fn)
            JSONObject(arg).run {
                assertEquals("Kim Minji", getString("name"))
                // The mobile number is chosen even though the home number comes first in the
                // cursor.
                assertEquals("010-9876-5432", getString("contactNumber"))
            }
        }
    }

    @Test
    fun alarmListOpensOnceAndItsPushLinkGoesToThePage() {
        val page = Page()
        assertEquals(Page.empty("openAlarmList"), page.call("openAlarmList", cmd("openAlarmList")))
        val list = shadowOf(page.main).nextStartedActivityForResult
        assertEquals(SupportActivity::class.java.name, list.intent.component!!.className)
        // The alarm list opens with fragmentKind 0; the attachment picker below uses 1.
        assertEquals(0, list.intent.getIntExtra("fragmentKind", -1))
        // a second tap at once opens nothing more
        assertEquals(Page.empty("openAlarmList"), page.call("openAlarmList", cmd("openAlarmList")))
        // A second call made at once still gets the empty answer but starts no second screen.
        assertNull(shadowOf(page.main).nextStartedActivityForResult)

        // A result whose paramKey is "paramPushLink" sends its paramValue to the page as a
        // deep-link path.
        shadowOf(page.main).receiveResult(list.intent, Activity.RESULT_OK,
            Intent().putExtra("paramKey", "paramPushLink").putExtra("paramValue", "/event/77"))
        assertEquals("javascript:goToDeepLinkUrl('/event/77')", page.next())
    }

    @Test
    fun alertDialogAnswersWithTheButtonAndItsSeq() {
        val page = Page()
        val alert = cmd("showAlertDialog", """{"seq":"7","message":"Remove the item from the cart?"}""")
        assertEquals(Page.empty("showAlertDialog"), page.call("showAlertDialog", alert))
        assertEquals("Remove the item from the cart?", page.dialogMessage())
        page.press(R.id.btConfirm)
        Page.reply(page.next()).let { (fn, arg) ->
            assertEquals("callbackShowAlertDialog", fn)
            // The seq from the request comes back with the button: confirm with seq "7" gives
            // "true/7".
            JSONObject(arg).run { assertEquals("true/7", getString("isConfirm") + "/" + getString("seq")) }
        }
        page.call("showAlertDialog", alert)
        page.press(R.id.btCancel)
        // Cancel answers isConfirm "false".
        assertEquals("false", JSONObject(Page.reply(page.next()).second).getString("isConfirm"))
    }

    @Test
    fun toastAndClipboardShowThePagesText() {
        val page = Page()
        assertEquals(Page.empty("showToast"), page.call("showToast", cmd("showToast", """{"message":"Added to the cart"}""")))
        assertEquals("Added to the cart", ShadowToast.getTextOfLatestToast())

        val clipboard = page.main.getSystemService(ClipboardManager::class.java)!!
        assertEquals(Page.empty("copyToClipboard"), page.call("copyToClipboard", cmd("copyToClipboard", """{"url":"https://m.shop.example/p/1","msg":"Link copied"}""")))
        assertEquals("https://m.shop.example/p/1", clipboard.primaryClip!!.getItemAt(0).text)
        // With a msg the toast shows it; without one, as in the next call, the app's own
        // copied-URL text is shown.
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast())
        page.call("copyToClipboard", cmd("copyToClipboard", """{"url":"https://m.shop.example/p/2"}"""))
        assertEquals("https://m.shop.example/p/2", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(page.main.getString(R.string.url_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun appReviewIsAskedOnlyWhenItsDateHasCome() {
        val page = Page()
        // The first ask answers 'true'; once reviewShowDate is set a year ahead the answer is
        // 'false'.
        assertEquals("javascript:callbackShowAppReview('true')", page.call("showAppReview", cmd("showAppReview")))
        NSMallApp.storeApp.setValueSync("reviewShowDate", DateUtil.getOneYearAfter())
        assertEquals("javascript:callbackShowAppReview('false')", page.call("showAppReview", cmd("showAppReview")))
    }

    @Test
    fun shareGoesToTheChosenChannel() {
        val page = Page()
        fun share(params: String) = page.call("shareSnsTemplate", cmd("shareSnsTemplate", params))
        // "more" opens a chooser whose text is the bracketed tag with the product name, a line
        // break and the URL.
        assertEquals(Page.empty("shareSnsTemplate"), share("""{"sns":"more","url":"https://m.shop.example/p/1","productName":"Rice cooker"}"""))
        page.started()!!.run {
            assertEquals(Intent.ACTION_CHOOSER, action)
            @Suppress("DEPRECATION")
            assertEquals("[NSmall] Rice cooker\nhttps://m.shop.example/p/1", getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        }

        // "link" copies the URL and shows the copied-URL toast.
        share("""{"sns":"link","url":"https://m.shop.example/p/1"}""")
        assertEquals("https://m.shop.example/p/1", page.main.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertEquals(page.main.getString(R.string.url_copied), ShadowToast.getTextOfLatestToast())

        val kakao = """{"sns":"kakao","type":"feed","title":"Rice cooker","imageUrl":"//cdn.shop.example/item//1.jpg","url":"https://m.shop.example/p/1","btnName":"Buy"}"""
        share(kakao)
        // Without the Kakao package the app opens its store page instead of sharing.
        assertEquals("https://play.google.com/store/apps/details?id=com.kakao.talk", page.started()!!.dataString)
        shadowOf(page.main.packageManager).installPackage(PackageInfo().apply { packageName = "com.kakao.talk" })
        // Once the package exists the share goes to it, with the template as a JSON query
        // parameter.
        share(kakao)
        page.started()!!.run {
            assertEquals("com.kakao.talk", `package`)
            val template = JSONObject(data!!.getQueryParameter("template_object")!!)
            // A leading "//" on the image URL gains "https:" while the double slash inside the
            // path is kept.
            assertEquals("https://cdn.shop.example/item//1.jpg", template.getJSONObject("content").getString("imageUrl"))
        }
    }

    @Test
    fun pipPlayWithoutTheOverlayPermissionOffersSettingsAndTellsADenial() {
        val page = Page()
        // Without the overlay permission no script comes at once; the dialog asking for it is
        // shown instead.
        assertNull(page.call("pipPlay", cmd("pipPlay", """{"id":"v1","mUrl":"https://v.shop.example/live.m3u8","url":"/live/1","time":"0","state":"play","live":"Y"}""")))
        assertEquals(page.main.getString(R.string.permit_overlay_pip), page.dialogMessage())
        page.press(R.id.btCancel)
        Page.reply(page.next()).let { (fn, arg) ->
            assertEquals("callbackPipPlay", fn)
            // Cancelling answers callbackPipPlay with the request's id and the state "deny".
            JSONObject(arg).run { assertEquals("v1/deny", getString("id") + "/" + getString("state")) }
        }
    }

    @Test
    fun attachmentOpensThePickerForTheCountAndADenialAnswersEmpty() {
        val page = Page()
        // The count arrives as the string "3" and reaches the picker as the int 3 in selectCount.
        assertNull(page.call("getAttachment", cmd("getAttachment", """{"type":"image","count":"3"}""")))
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, page.answerPermission(true))
        shadowOf(page.main).nextStartedActivityForResult.intent.run {
            assertEquals(SupportActivity::class.java.name, component!!.className)
            assertEquals(1, getIntExtra("fragmentKind", -1))
            assertEquals(3, getIntExtra("selectCount", -1))
        }

        AppHost.runUntil(1600) { false }
        assertNull(page.call("getAttachment", cmd("getAttachment", """{"type":"camera","count":"1"}""")))
        // For the camera the permission asked is CAMERA; denying it leads to the camera message.
        assertEquals(Manifest.permission.CAMERA, page.answerPermission(false))
        settle()
        assertEquals(page.main.getString(R.string.permit_camera), page.dialogMessage())
        page.press(R.id.btCancel)
        // Cancelling that dialog answers the page with an empty JSON array.
        assertEquals("javascript:callbackGetAttachment('[]')", page.next())
    }

    @Test
    fun loginSnsGoesToEachLoginModuleAndTellsTheDisconnect() {
        val page = Page()
        val token = NSMallApp.storeApp.getValue("bioMetricToken")
        // Builds a disconnect request for the given channel with an empty access token.
        fun disconnect(sns: String) = page.call("loginSns", cmd("loginSns", """{"sns":"$sns","action":"DISCONN","accessToken":""}"""))
        Page.reply(disconnect("bio")).let { (fn, arg) ->
            assertEquals("callbackLoginSnsDisconn", fn)
            JSONObject(arg).run { assertEquals("bio/true", getString("sns") + "/" + getString("result")) }
        }
        // The biometric disconnect changes the stored token; the wait covers the store being
        // written after the answer.
        assertTrue(AppHost.runUntil { NSMallApp.storeApp.getValue("bioMetricToken") != token })
        for (sns in listOf("kakao", "naver", "payco")) {
            assertEquals(sns, JSONObject(Page.reply(disconnect(sns)).second).getString("sns"))
        }
        // An unlisted channel gets no answer, and text that is not JSON gets none either without
        // the call throwing.
        assertNull(disconnect("line"))
        assertNull(page.call("loginSns", "sns=kakao"))
    }

    @Test
    fun appUpdateShowsTheForcedUpdateAndExitAppFinishes() {
        val page = Page()
        assertEquals(Page.empty("appUpdate"), page.call("appUpdate", cmd("appUpdate")))
        assertEquals(page.main.getString(R.string.app_update_force_message), page.dialogMessage())
        assertEquals(Page.empty("exitApp"), page.call("exitApp", cmd("exitApp")))
        // exitApp finishes the main activity after answering empty.
        assertTrue(page.main.isFinishing)
    }
}
