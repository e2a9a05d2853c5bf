/*
 * Turns a push broadcast's JSON payload into a path and opens the app's splash screen with it.
 * onReceive reads the "d" extra through getPayLoadUrl and marks the message named by the "i" extra
 * as read. It then either starts SplashActivity directly or fires a PendingIntent for it,
 * depending on whether the app process is running and the main web view has content. getReceiver
 * builds a JSON record of a message id and the current date.
 */
package com.alvinor.push

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alvinor.database.PushDatabase
import com.alvinor.ui.MainActivity
import com.alvinor.ui.SplashActivity
import com.alvinor.util.AppLogger
import com.alvinor.util.ProcessChecker
import com.push.sdk.PushListener
import com.push.sdk.common.util.DateUtil
import org.json.JSONException
import org.json.JSONObject

class PushNotiReceiver : BroadcastReceiver(), PushListener {
    /**
     * load url 파싱
     * @param	data	: Notification msg 중 로딩할 url 정보
     * @return	result	: 로딩할 url
     */
    fun getPayLoadUrl (data: String?): String? {
        var result: String? = null
        try {
            result = JSONObject(data).getString("l")
            val index = result.indexOf(".com/")
            if (index > 0) {
                result = result.substring(index + 5)
            }
        } catch (e: JSONException) {
            AppLogger.e(e)
        }
        return result
    }
    /**
     * 푸시 수신 데이터 생성
     * @param	msgId	: 메시지 ID
     * @return	JSONObject
     */
    fun getReceiver(msgId: String?): JSONObject {
        val receiver = JSONObject()
        try {
            receiver.put("msgId", msgId)
            receiver.put("workday", DateUtil.getNowDate())
        } catch (e: JSONException) {
            AppLogger.e(e)
        }
        return receiver
    }
    /**
     * 푸시 수신 callback
     * @param	context	: Context
     * @param	intent	: Intent
     */
    override fun onReceive (context: Context, intent: Intent) {
        try {
            val mPayLoadUrl = getPayLoadUrl(intent.getStringExtra("d"))

            AppLogger.i(">>> KEY_DATA :: " + intent.getStringExtra("d"))
            AppLogger.i(">>> KEY_MSG_ID :: " + intent.getStringExtra("i"))
            AppLogger.i(">>> KEY_MSG :: " + intent.getStringExtra("message"))
            AppLogger.i(">>> mPayLoadUrl :: " + mPayLoadUrl)

            mPayLoadUrl?.let { payLoadParams ->
                if (intent.getStringExtra("i") != null) {
                    // The message is marked read before any navigation, so it stays read even if
                    // starting the activity later throws.
                    PushDatabase.getInstance(context)?.setPushRead(intent.getStringExtra("i"))
                }
                val notiIntent = Intent(context, SplashActivity::class.java).apply {
                    putExtra("payLoadParams", payLoadParams)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with
                // request code 0, so the newest payload is delivered; FLAG_IMMUTABLE is required
                // for PendingIntents on newer Android versions.
                val mPendingIntent = PendingIntent.getActivity(context, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                if (ProcessChecker.isRunningProcess(context, "com.alvinor")) {
                    AppLogger.i(">>> ALIVE")
                    AppLogger.i(if (ProcessChecker.isTopPackageInfo(context) == "com.alvinor") ">>> AlviNor is Alive" else ">>> AlviNor is Forground")
                    // With the app running and the main web view already holding children, the
                    // activity is started directly; otherwise the PendingIntent is sent.
                    if (MainActivity.MLNBWebView!!.childCount != 0) {
                        context.startActivity(notiIntent)
                    } else {
                        mPendingIntent.send()
                    }
                } else {
                    AppLogger.i(">>> AlviNor is Die")
                    mPendingIntent.send()
                }
            }
        } catch (e: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch to
            // keep the receiver from crashing.
            AppLogger.e(e)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    companion object
}
