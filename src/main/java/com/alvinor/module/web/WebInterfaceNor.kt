/*
 * Exposes native features to the main WebView page as a JavaScript bridge: each
 * @JavascriptInterface method takes a JSON string from the page, parses it with convertData into a
 * typed request, then acts on MainActivity, MainFragment, stored app values or helper utilities.
 * Answers go back through InterfaceMgr, either as callbackEmpty with the method's name or as
 * fields set with setJsonData followed by callbackScript with a reply name. Page-opening methods
 * share the isMoveToPage flag to drop repeat calls for 1.5 seconds, and the alarm list screen
 * reports back through an activity-result launcher that forwards deep links to the page.
 */
package com.alvinor.module.web

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.webkit.JavascriptInterface

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.custom.message.NormalToast
import com.alvinor.interact.app.CanOpenScheme
import com.alvinor.interact.app.ContentStatus
import com.alvinor.interact.app.DownloadData
import com.alvinor.interact.app.FileAttach
import com.alvinor.interact.app.FlushDataDt
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.interact.app.MakeCallDt
import com.alvinor.interact.app.MessageDt
import com.alvinor.interact.app.PipPlayDt
import com.alvinor.interact.app.SendSMSDt
import com.alvinor.interact.app.ShareDt
import com.alvinor.interact.app.SnsLogIn
import com.alvinor.interact.app.UrlDt
import com.alvinor.interact.app.UseDt
import com.alvinor.interact.app.WebStoreDt
import com.alvinor.interact.app.routeChangeDt
import com.alvinor.module.auth.AuthInterface
import com.alvinor.module.auth.BiometricAuth
import com.alvinor.module.auth.KakaoAuth
import com.alvinor.module.auth.KakaoLink
import com.alvinor.module.auth.NaverAuth
import com.alvinor.module.auth.PayCoAuth
import com.alvinor.module.manager.PushMgr
import com.alvinor.module.push.AiquaManager
import com.alvinor.util.LinkUtil
import com.alvinor.util.LogUtil
import com.alvinor.util.NetUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil
import com.alvinor.view.main.MainActivity
import com.alvinor.view.main.fragment.MainFragment
import com.alvinor.view.support.SupportActivity

import org.json.JSONException

import java.io.File
import java.text.ParseException
import java.util.Locale

/**
 * Holds the activity and fragment that bridge calls act on. The launcher field further down
 * registers with parentActivity while this object is built, so an instance has to be created
 * before that activity reaches the STARTED state, as the Activity Result API requires.
 */
class WebInterfaceNor(internal val parentActivity: MainActivity, private val mainFragment: MainFragment) : WebInterfacePop() {
    /**
     * Debounce flag shared by openAlarmList, showContactNumbers and getAttachment. It is set when
     * one of them goes ahead and cleared 1500 ms later, so a second call to any of the three
     * within that window returns without doing anything.
     */
    private var isMoveToPage = false
    // BiometricAuth is a singleton: its lockout state must carry over to the page's next login
    private val biometricAuth by lazy { BiometricAuth(parentActivity) }

    /**
     * Logs the payload in debug builds and reloads the fragment; the JSON content itself is not
     * read.
     */
    @JavascriptInterface
    fun refreshWebview(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        mainFragment.refresh()
    }

    /**
     * callbackEmpty runs before the debounce check, so it happens even when the call is dropped.
     * Otherwise SupportActivity is opened with fragmentKind 0 through pushListStartForResult,
     * whose callback handles any link that screen returns.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun openAlarmList(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("openAlarmList")
        if (isMoveToPage) return
        isMoveToPage = true
        SysUtil.delayStart(1500L) {
            isMoveToPage = false
        }

        val intent = Intent(parentActivity, SupportActivity::class.java)
        intent.putExtra("fragmentKind", 0)
        pushListStartForResult.launch(intent)
    }

    // 전화걸기
    @JavascriptInterface
    @Throws(JSONException::class)
    fun makeCall(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("makeCall")
        // A payload that convertData cannot turn into MakeCallDt gives null and nothing is
        // dialled; otherwise parameters.data goes to the activity from inside SysUtil.delayStart.
        val dt = convertData(jsonStr, MakeCallDt::class.java)
        if (dt != null) {
            SysUtil.delayStart {
                parentActivity.makeCall(dt.parameters.data)
            }
        }
    }

    // 문자 보내기
    @JavascriptInterface
    @Throws(JSONException::class)
    fun sendSMS(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("sendSMS")
        // As with makeCall, a null parse skips the send; tel and contents are handed to
        // LinkUtil.sendSMS from inside SysUtil.delayStart.
        val dt = convertData(jsonStr, SendSMSDt::class.java)
        if (dt != null) {
            SysUtil.delayStart {
                LinkUtil.sendSMS(dt.parameters.tel, dt.parameters.contents)
            }
        }
    }

    /**
     * The payload is ignored; callbackEmpty runs first, then the activity shows its update dialog.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun appUpdate(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("appUpdate")
        parentActivity.showAppUpdateDialog()
    }

    /**
     * Finishing the host activity also takes down the screen holding this WebView; callbackEmpty
     * is issued just before.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun exitApp(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("exitApp")
        parentActivity.finish()
    }

    /**
     * Unlike most methods here, no callbackEmpty is issued; results reach the page only through
     * snsAuthCallback or snsAuthDisconnCallback. Provider and action are matched
     * case-insensitively, so "kakao" with "login" runs KakaoAuth.login. An unknown provider or
     * action does nothing, and LOGOUT sends no reply.
     */
    @JavascriptInterface
    fun loginSns(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        val snsLogIn = convertData(jsonStr, SnsLogIn::class.java)
        if (snsLogIn != null) {
            SysUtil.delayStart {
                val mall: AuthInterface? = when (snsLogIn.parameters.sns.uppercase()) {
                    "NAVER" -> NaverAuth(parentActivity)
                    "KAKAO" -> KakaoAuth(parentActivity)
                    "PAYCO" -> PayCoAuth(parentActivity)
                    "BIO" -> {
                        // The lazily created instance is kept by this bridge, so every BIO request
                        // on the same bridge object reuses it and whatever state it holds, while
                        // NAVER, KAKAO and PAYCO get a new object for each call.
                        biometricAuth
                    }
                    else -> null
                }
                mall?.also {
                    // Only exceptions thrown while starting the action are caught; they are logged
                    // in debug builds and the page gets no reply.
                    try {
                        when (snsLogIn.parameters.action.uppercase()) {
                            "LOGIN" -> it.login { _, response ->
                                snsAuthCallback(response)
                            }
                            "USERPROFILE" -> it.profile { _, response ->
                                snsAuthCallback(response)
                            }
                            "DISCONN" -> it.unlink(snsLogIn.parameters) { result ->
                                snsAuthDisconnCallback(snsLogIn.parameters.sns, result)
                            }
                            "LOGOUT" -> it.logout()
                        }
                    } catch (e: Exception) {
                        if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + e.toString())
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun getAppVersions(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        // The stored value is split on "|": "1.2.0|1.3.0" gives current "1.2.0" and latest
        // "1.3.0". A value without "|" yields one element, list[1] throws, the catch swallows it,
        // and no getAppVersions reply is sent.
        val list = dsStoreApp.getValue("appVersion").split("|")
        try {
            InterfaceMgr.apply {
                setJsonData("current", list[0])
                setJsonData("latest", list[1])
                callbackScript("getAppVersions")
            }
        } catch (_: Exception) {}
    }


    /**
     * Opens the system settings page for this app and raises the companion flag, which nothing in
     * this class resets. No reply is sent.
     */
    @JavascriptInterface
    fun showDeviceSetting(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        SysUtil.openAppSetting(parentActivity)
        isOpenAppSetting = true
    }

    /**
     * Uses the same 1.5 second debounce as openAlarmList but issues no callbackEmpty; the contact
     * lookup is left to parentActivity.getContactNum.
     */
    @JavascriptInterface
    fun showContactNumbers(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        if (isMoveToPage) return
        isMoveToPage = true
        SysUtil.delayStart(1500L) {
            isMoveToPage = false
        }
        SysUtil.delayStart {
            parentActivity.getContactNum()
        }
    }

    /**
     * The whole MessageDt goes to the activity's showDialog, called directly rather than through
     * SysUtil.delayStart.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun showAlertDialog(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("showAlertDialog")
        val dt = convertData(jsonStr, MessageDt::class.java)
        if (dt != null) {
            parentActivity.showDialog(dt)
        }
    }

    // 외부 브라우저로 이동
    @JavascriptInterface
    @Throws(JSONException::class)
    fun goToWebBrowser(jsonStr: String) {
        // The URL is handed to whichever app the system resolves for ACTION_VIEW, so the page
        // opens outside this WebView.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("goToWebBrowser")
        val dt = convertData(jsonStr, UrlDt::class.java)
        if (dt != null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dt.parameters.url))
            parentActivity.startActivity(intent)
        }
    }

    /**
     * The message is shown exactly as received; a null parse shows nothing.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun showToast(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("showToast")
        val dt = convertData(jsonStr, MessageDt::class.java)
        if (dt != null) {
            NormalToast.show(dt.parameters.message)
        }
    }

    /**
     * The payload is not parsed; showReviewDialog receives this method's name as its argument.
     */
    @JavascriptInterface
    @Throws(ParseException::class)
    fun showAppReview(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        parentActivity.showReviewDialog("showAppReview")
    }
    /**
     * Replies with three stored values under different names: bioMetricToken is sent as bioToken
     * and bioMetricAuthYn as bioUseYn.
     */
    @JavascriptInterface
    fun getBioToken(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.apply {
            setJsonData("userId", dsStoreApp.getValue("userId"))
            setJsonData("bioToken", dsStoreApp.getValue("bioMetricToken"))
            setJsonData("bioUseYn", dsStoreApp.getValue("bioMetricAuthYn"))
            callbackScript("getBioToken")
        }
    }

    /**
     * Stores useYn as given. Anything other than "Y" in any case, such as "n" or "", also replaces
     * the stored token with a newly generated one, so getBioToken returns a different token
     * afterwards. The reply echoes useYn unchanged.
     */
    @JavascriptInterface
    fun setBioUseYn(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        val dt = convertData(jsonStr, UseDt::class.java)
        if (dt != null) {
            dsStoreApp.setValue("bioMetricAuthYn", dt.parameters.useYn)
            if (dt.parameters.useYn.uppercase() != "Y")
            // 생체 인증 미사용
                dsStoreApp.setValue("bioMetricToken", BiometricAuth.generateToken())
            InterfaceMgr.apply {
                setJsonData("bioUseYn", dt.parameters.useYn)
                callbackScript("setBioUseYn")
            }
        }
    }

    // clipboard 복사
    @JavascriptInterface
    @Throws(JSONException::class)
    fun copyToClipboard(jsonStr: String) {
        // Reuses UrlDt: url is copied as plain text and msg is the toast text, with an empty msg
        // falling back to the url_copied string. If the clipboard service is unavailable, nothing
        // is copied and no toast appears.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("copyToClipboard")
        val dt = convertData(jsonStr, UrlDt::class.java)
        if (dt != null) {
            val manager = ContextCompat.getSystemService(NSMallApp.appContext(), ClipboardManager::class.java)
            if (manager != null) {
                manager.setPrimaryClip(ClipData.newPlainText("label", dt.parameters.url))
                NormalToast.show(dt.parameters.msg.ifEmpty { ResUtil.string(R.string.url_copied) })
            }
        }
    }

    /**
     * When the stored sysAlarmPermitShow is anything but exactly "Y", the permission dialog opens
     * and no push config is sent from here; otherwise a new PushMgr sends it.
     */
    @JavascriptInterface
    fun getPushConfig(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        if (dsStoreApp.getValue("sysAlarmPermitShow") != "Y") {
            SysUtil.delayStart {
                parentActivity.openSysAlarmPermitDialog()
            }
        } else {
            PushMgr(parentActivity).callbackPushConfig()
        }
    }

    //sns텝릿 공시
    @JavascriptInterface
    @Throws(JSONException::class)
    fun shareSnsTemplate(jsonStr: String) {
        // callbackEmpty comes before parsing, so a bad payload still gets it. sns is matched
        // case-sensitively, and an unlisted value does nothing further.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("shareSnsTemplate")
        val share = convertData(jsonStr, ShareDt::class.java) ?: return
        share.parameters.imageUrl = (if (share.parameters.imageUrl.contains("http")) share.parameters.imageUrl else share.parameters.imageUrl.replaceFirst("//", "https://"))
        when (share.parameters.sns) {
            "more" -> {
                LinkUtil.otherApp(parentActivity, share.parameters.url, share.parameters.productName)
            }
            "kakao" -> {
                val link = KakaoLink(parentActivity)
                link.send(share.parameters) { }
            }
            "facebook" -> {
                // The page's callback function name is stored before the window-open script runs,
                // so it is already set when that window opens.
                WebChromeClientImpl.windowOpenCallback = share.parameters.facebookCallFunction
                // Uri.encode escapes the shared URL so it stays a single value of the u query
                // parameter.
                InterfaceMgr.callWindowOpenScript(String.format("http://www.facebook.com/sharer.php?u=%s", Uri.encode(share.parameters.url)))
            }
            "link" -> LinkUtil.copyURL(share.parameters.url)
        }
    }

    //스킴 확인
    @JavascriptInterface
    fun canOpenScheme(jsonStr: String) {
        // Only KAKAOLINK, in any case, is answered, by checking whether the com.kakao.talk package
        // is found; other schemes or an unparseable payload get no reply. The reply is named
        // "openScheme", not after this method, and carries result "true" or "false".
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)

        val scheme = convertData(jsonStr, CanOpenScheme::class.java) ?: return
        if (scheme.parameters.scheme.uppercase() == "KAKAOLINK") {
            val result = SysUtil.search(parentActivity, "com.kakao.talk")
            try {
                InterfaceMgr.apply {
                    setJsonData("scheme", scheme.parameters.scheme)
                    setJsonData("result", if (result) "true" else "false")
                    callbackScript("openScheme")
                }
            } catch (_: Exception) {}
        }
    }

    //wifi 연결 확인
    @JavascriptInterface
    fun isWifiConnected(jsonStr: String) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        // The state maps as follows: 0 gives connection "false" and type "discon"; 1 gives "true"
        // and "wifi"; 2 gives "true" and "cellular"; any other value gives connection "true" with
        // type "discon".
        val state = NetUtil.isNetConnected()
        InterfaceMgr.apply {
            setJsonData("connection", if (state == 0) "false" else "true")
            setJsonData("type", when (state) {
                1 -> "wifi"
                2 -> "cellular"
                else -> "discon"
            })
            callbackScript("isWifiConnected")
        }
    }

    //pip 플레이어 실행
    @JavascriptInterface
    fun pipPlay(jsonStr: String) {
        // No reply is sent; the parsed parameters go to the activity's pipPlay from inside
        // SysUtil.delayStart.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        val parameters = convertData(jsonStr, PipPlayDt::class.java) ?: return
        SysUtil.delayStart {
            parentActivity.pipPlay(parameters.parameters)
        }
    }

    //pull to refresh 설정
    @JavascriptInterface
    fun pullToRefresh(jsonStr: String) {
        // Accepts the call so the page can make it, but only logs in debug builds; no reply is
        // sent and no setting changes.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
    }


    //인터페이스 제거
    @JavascriptInterface
    @Throws(JSONException::class)
    fun removeInterfaceStore(jsonStr: String) {
        // Deletes one entry from the app-wide NSMallApp.storeWeb by key; an empty key is ignored
        // and nothing is removed.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("removeInterfaceStore")
        val dataSet = convertData(jsonStr, WebStoreDt::class.java) ?: return
        if (dataSet.parameters.key.isNotEmpty()) {
            NSMallApp.storeWeb.remove(dataSet.parameters.key)
        }
    }

    //파일 업로드 설정
    @JavascriptInterface
    fun getAttachment(jsonStr: String) {
        // The debounce flag is raised before parsing, so even a bad payload blocks the other
        // page-opening calls for 1.5 seconds. An empty type opens no picker, and no reply is sent
        // from here.
        if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        if (isMoveToPage) return
        isMoveToPage = true
        SysUtil.delayStart(1500L) {
            isMoveToPage = false
        }
        val dataSet = convertData(jsonStr, FileAttach::class.java) ?: return
        if (dataSet.parameters.type.isNotEmpty()) {
            parentActivity.getUploadFile(dataSet.parameters.type, dataSet.parameters.count.toInt())
        }
    }

    //파일 다운로드
    @JavascriptInterface
    fun downloadData(jsonStr: String) {
        // callbackEmpty runs before decoding, so the page is not told about the outcome; success
        // or failure is reported only by toast.
        if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("downloadData")
        val dataSet = convertData(jsonStr, DownloadData::class.java) ?: return
        // saved under the page's file name in the app's download folder
        val saved = try {
            // A malformed Base64 string makes decode throw IllegalArgumentException, which the
            // catch turns into the failure toast.
            val bytes = Base64.decode(dataSet.parameters.base64data, Base64.DEFAULT)
            // File(filename).name keeps only the last path segment, so "docs/2/report.pdf" is
            // saved as "report.pdf" directly in that folder.
            val file = File(parentActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), File(dataSet.parameters.filename).name)
            // writeBytes replaces any existing file with the same name.
            file.writeBytes(bytes)
            true
        } catch (e: Exception) {
            if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "download : $e")
            false
        }
        NormalToast.show(if (saved) R.string.download_success else R.string.download_failure)
    }


    //컨텐츠 상태 수신
    @JavascriptInterface
    @Throws(JSONException::class)
    fun recvContentStatus(jsonStr: String) {
        // status is stored in MainFragment's class-level contentState, so it outlives this call.
        // Any exception while parsing reloads the fragment instead, and callbackEmpty runs after
        // the try in both cases.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        try {
            val dataSet = convertData(jsonStr, ContentStatus::class.java)
            if (dataSet != null) {
                val d = dataSet.parameters
                MainFragment.contentState = d.status
            }
        } catch (e: Exception) {
            //인터페이스 정의 문제 새로고침
            mainFragment.refresh()
        }
        InterfaceMgr.callbackEmpty("recvContentStatus")
    }

    //인앱 캠페인 노출 설정
    @JavascriptInterface
    @Throws(JSONException::class)
    fun onRouteChange(jsonStr: String) {
        // Both branches pass enableInappCmp straight through to AiquaManager, so true shows in-app
        // campaigns and false hides them.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("onRouteChange")
        val dataSet = convertData(jsonStr, routeChangeDt::class.java)
        if (dataSet != null) {
            val isShowInappCp = dataSet.parameters.enableInappCmp

            if (isShowInappCp) {
                AiquaManager.setInAppCampaignVisible(true)
            } else {
                AiquaManager.setInAppCampaignVisible(false)
            }
        }
    }

    //분석 데이터 전송
    @JavascriptInterface
    @Throws(JSONException::class)
    fun flushData(jsonStr: String) {
        // type is compared in lowercase; only "aiqua" triggers a flush, and other values are
        // ignored after callbackEmpty.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        InterfaceMgr.callbackEmpty("flushData")
        val dataSet = convertData(jsonStr, FlushDataDt::class.java)
        if (dataSet != null) {
            when (dataSet.parameters.type.lowercase()) {
                "aiqua" -> AiquaManager.flush()
            }
        }
    }

    /**
     * Runs when SupportActivity returns. The result is ignored unless it is RESULT_OK with extras
     * holding a non-empty paramKey and paramValue. Both recognised keys, paramSetting and
     * paramPushLink, send the value to the page as goToDeepLinkUrl; any other key is dropped.
     */
    private val pushListStartForResult: ActivityResultLauncher<Intent> = parentActivity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        val data = result.data ?: return@registerForActivityResult
        val bundle = data.extras ?: return@registerForActivityResult
        val key = bundle.getString("paramKey") ?: ""
        val value = bundle.getString("paramValue") ?: ""
        if (key.isNotEmpty() && value.isNotEmpty()) {
            when (key) {
                "paramSetting" -> // device setting deep link
                    InterfaceMgr.callbackScriptWithString("goToDeepLinkUrl", value)
                "paramPushLink" -> {
                    InterfaceMgr.callbackScriptWithString("goToDeepLinkUrl", value)
                }
            }
        }
    }

    /**
     * Passes the provider's response string through unchanged as the loginSns reply for both LOGIN
     * and USERPROFILE.
     */
    internal fun snsAuthCallback(result: String) {
        InterfaceMgr.callbackScriptWithString("loginSns", result)
    }

    /**
     * Reports the unlink outcome as loginSnsDisconn, with the provider name exactly as the page
     * sent it, not uppercased.
     */
    internal fun snsAuthDisconnCallback(sns: String, result: String) {
        InterfaceMgr.apply {
            setJsonData("sns", sns)
            setJsonData("result", result)
            callbackScript("loginSnsDisconn")
        }
    }

    /**
     * isOpenAppSetting lives on the class, so every instance shares it and it can be read without
     * an instance.
     */
    companion object {
        var isOpenAppSetting: Boolean = false
    }

}
