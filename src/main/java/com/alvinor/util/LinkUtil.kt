/*
 * Sends links and text out of the app. It can copy a URL to the clipboard, open an SMS composer,
 * open the system share chooser, or reduce a deep link to an in-app path. The SMS and share texts
 * both begin with the mall name. Both catch launch failures and only log them.
 */
package com.alvinor.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.consts.Constants
import com.alvinor.custom.message.NormalToast

object LinkUtil {

    /**
     * Evaluated once, when the object is first used, so this text stays fixed from then on.
     */
    private val MALL_NAME = ResUtil.string(R.string.mall_name)

    fun copyURL(url: String) {
        // If no ClipboardManager is returned, nothing is copied but the toast still shows.
        val clipboard: ClipboardManager? = ContextCompat.getSystemService(
            NSMallApp.appContext(),
            ClipboardManager::class.java
        )
        val clip = ClipData.newPlainText("label", url)
        clipboard?.setPrimaryClip(clip)

        NormalToast.show(ResUtil.string(R.string.url_copied))
    }

    fun sendSMS(tel: String, content: String) {
        try {
            // trimIndent removes the shared indentation, leaving two lines: the mall name, then
            // content.
            val msg = """
            $MALL_NAME 
            $content
            """.trimIndent()

            val intent = Intent(Intent.ACTION_VIEW)
            // Required because the activity is started from the application context rather than
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("smsto:")
            intent.type = "vnd.android-dir/mms-sms"
            intent.putExtra("sms_body", msg)
            // Messaging apps read the sms_body and address extras to prefill the message text and
            // recipient.
            intent.putExtra("address", tel)
            NSMallApp.appContext().startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e { e.toString() }
        }
    }

    fun otherApp(activity: Activity, url: String, productName: String = "") {
        try {
            val shareText = "$MALL_NAME $productName\n$url"

            val intent = Intent(Intent.ACTION_SEND).apply {
                this.addCategory(Intent.CATEGORY_DEFAULT)
                this.putExtra(Intent.EXTRA_TEXT, shareText)
                this.type = "text/plain"
            }

            // Started from the given activity, so no new-task flag is needed. The user picks a
            // target from the chooser every time.
            activity.startActivity(
                Intent.createChooser(
                    intent, ResUtil.string(R.string.share)
                )
            )
        } catch (e: Exception) {
            LogUtil.e { e.toString() }
        }
    }

    /**
     * Removes every case-insensitive occurrence of the deep-link schema and makes the rest start
     * with "/" unless it contains "https". For example, a remainder of "product/12" becomes
     * "/product/12". A URL that is only the schema leaves an empty string, and substring(0, 1)
     * throws.
     */
    fun parseDeepLinkUrl(url: String): String {
        var temp = url.replace(Constants.getDeepLinkSchemas(false), "", true)

        LogUtil.d { "AIRBRIDGE : DeepLink onSuccess 2 = $temp" }

        val firstChar = temp.substring(0, 1)
        if (firstChar != "/" && !temp.contains("https")) {
            temp = "/" + temp
        }

        return temp
    }
}
