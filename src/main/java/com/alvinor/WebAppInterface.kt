/*
 * Turns JavaScript calls from a WebView page into native Android actions, and sends results back
 * by running named JavaScript callbacks. Each bridge method takes strings from the page and
 * usually logs them. It then either answers at once through callJavaScript or posts work to the
 * current activity's baseHandler, to MainActivity's mainHandler, or to a view, so that UI work
 * leaves the WebView's background bridge thread. Shared state lives outside the class:
 * NsApp.instance (currentActivity, orderJson, isEnliveLoginChk), PreferencesUtil for login,
 * biometric and push values, and MainActivity's static mContext and mLNBWebView. Results return as
 * a "javascript:" string that callJavaScript builds and hands to the main looper.
 */
package com.alvinor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.core.app.NotificationManagerCompat

import com.google.gson.Gson
import com.alvinor.common.cert.CertActivity
import com.alvinor.data.response.ShoppingAlarmListResponse
import com.alvinor.data.vo.SauceFlexBroadcast
import com.alvinor.data.vo.SauceFlexBroadcastProduct
import com.alvinor.data.vo.SauceFlexProduct
import com.alvinor.data.vo.SauceFlexSharedProduct
import com.alvinor.data.vo.UserInfo
import com.alvinor.event.model.CloseEnLiveEvent
import com.alvinor.event.model.GoESpotHomeEvent
import com.alvinor.event.model.GoHappyDealHomeEvent
import com.alvinor.event.model.GoScheduleHomeEvent
import com.alvinor.event.model.LnbHideEvent
import com.alvinor.manager.CredentialManager
import com.alvinor.manager.NsAirBridge
import com.alvinor.manager.PermissionManager
import com.alvinor.manager.TokenUtil
import com.alvinor.manager.VersionUtil
import com.alvinor.manager.analytics.AnalyticsEventSender
import com.alvinor.manager.analytics.AnalyticsTracker
import com.alvinor.push.AiquaManager
import com.alvinor.push.MarketingPushCallback
import com.alvinor.push.PushManager
import com.alvinor.talk.TalkActivity
import com.alvinor.ui.EnLiveWebView
import com.alvinor.ui.MainActivity
import com.alvinor.ui.SplashActivity
import com.alvinor.ui.TransparentAlertActivity
import com.alvinor.ui.TransparentWebActivity
import com.alvinor.ui.ViewPagerWebView
import com.alvinor.ui.mypage.activities.SettingActivity
import com.alvinor.ui.mypage.activities.ShoppingAlarmActivity
import com.alvinor.util.NsLog
import com.alvinor.util.PreferencesUtil
import com.alvinor.util.WebViewStarter
import com.alvinor.util.getConstWebURL
import com.alvinor.util.moveHomeMenu
import com.alvinor.view.VoiceSearchState
import com.alvinor.view.base.BaseActivity
import com.alvinor.view.dialog.ShareDialog
import com.alvinor.view.login.KakaoLoginManager
import com.alvinor.view.login.NaverLoginManager
import com.alvinor.view.login.PaycoLoginManager

import com.drataro.sdk.common.util.PMSUtil

import io.reactivex.rxkotlin.subscribeBy

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 안드로이드 웹뷰의 자바스크립트 인터페이스 클래스
 */
class WebAppInterface(mContext: Context, mWebview: WebView) {
    /**
     * Several methods cast this context to choose their action, such as which screen to close or
     * go back from, or whether settings can be opened. Other methods use it to start activities
     * and to query notification state.
     */
    private var context: Context
    /**
     * This is the view whose callbacks receive results. Its concrete type also decides whether
     * flex and sauceflex links open in a new web view or load in place.
     */
    private var webView: WebView
    /**
     * Holds the route last computed by naSetRoutePath. It persists between calls because a
     * non-empty value changes how "/native/nliveMain" is mapped on the next call.
     */
    var chgRoutePath = ""

    /**
     * Copies the constructor arguments. webView stays fixed for the life of this instance, but
     * context can later be replaced through setContext.
     */
    init {
        this.context = mContext
        this.webView = mWebview
    }

    /**
     * Replacing the context changes which activity later calls affect. naBack, naCloseWebView,
     * naOpenDevicePushSetting and naSetAppUpdate all decide by casting this value.
     */
    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * callJavaScript is static so that the Kakao, Naver and Payco login managers can receive it as
     * the function reference Companion::callJavaScript and answer the page themselves.
     */
    companion object {
        /**
         * 자바 스크립트 호출 함수
         * @param view: 웹뷰
         * @param methodName: 메서드 명
         * @param params: parameters의 가변 인수
         */
        fun callJavaScript(
            view: WebView,
            methodName: String,
            vararg params: Any
        ) {
            // Builds a call string. For example, callJavaScript(view, "cb", "a'b", 3) gives
            // javascript:cb('a\'b',3). A String argument is wrapped in single quotes with its
            // inner single quotes escaped. Any other value is written through toString() without
            // quotes. With no params the result is javascript:cb().
            try {
                val call = StringBuilder()
                call.append("javascript:")
                call.append(methodName)
                call.append("(")
                // The separator starts empty, so the first argument gets no leading comma. Every
                // later argument is preceded by one.
                var firstArg = ""
                for (arg in params) {
                    call.append(firstArg)
                    firstArg = ","// 두 번째 파라미터부터 ","를 붙임
                    if (arg is String) call.append("'")

                    // The quote escaping runs on every argument, including numbers. For an Int it
                    // changes nothing.
                    call.append(arg.toString().replace("'", "\\'"))

                    if (arg is String) call.append("'")
                }
                call.append(")")
                val strCall = call.toString()
                NsLog.i("WebAppInterface", "callJavaScript: call=$methodName")

                // The string is posted to the main looper because bridge methods run on a WebView
                // background thread. LoadScriptTask receives both the finished call and the target
                // view.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post(
                    LoadScriptTask(strCall, view)
                )
            } catch (e :RuntimeException){
                // A RuntimeException while building or posting is only printed, and the page then
                // gets no callback.
                e.printStackTrace()
            }
        }
    }

    /**
     * 로그인 정보 저장
     * @param loginStr: 로그인한 사용자 정보
     */
    fun saveMemberInfo(loginStr:String) {
        // This method is not exposed to JavaScript and is called only from naSetLoginMemberInfo.
        // It parses the login JSON first, so a JSONException leaves every preference unchanged.
        // Exceptions of other types are not caught here.
        try {
            NsLog.i("setMemberInfo 로그인 정보 저장")
            // 로그인 정보 파싱(UserInfo)
            val userInfo = UserInfo.create(loginStr)

            // 자동로그인 해지시 이벤트 전송
            if (NsApp.instance.isCanceledAutoLogin(userInfo)) {
                // This check runs before any preference below is overwritten. It therefore sees
                // the state stored before this login.
                AnalyticsEventSender.sendEventCanceledAutoLogin()
            }

            val prefs = PreferencesUtil
            // 로그인 상태 저장
            prefs.isLogin = true
            prefs.gradeNm = userInfo.gradeNm ?: ""
            // adultAuth becomes true only for the exact string "Y". A null value, "N" or any other
            // value gives false.
            prefs.adultAuth = "Y" == userInfo.adultAuthYN
            prefs.birthday = userInfo.birthday ?: ""
            prefs.userId = userInfo.userId ?: ""
            prefs.autoLoginCheck = userInfo.isAutoLoginCheck
            // The user id is written twice: once as the current userId and once as
            // autoLoginUserId.
            prefs.autoLoginUserId = userInfo.userId ?: ""

            // 로그온 정보 저장
            prefs.logonId = userInfo.logonId
            // The logon values are stored as received, including null. naIsAppFirstLogin later
            // reads them back to hand them to the page.
            prefs.logonPassword = userInfo.logonPassword
            prefs.entFlag = userInfo.entFlag
            prefs.entUserId = userInfo.entUserId

            prefs.userInfo = userInfo   // 로그인 정보를 App 전역변수로 저장

            prefs.bioUseYn = userInfo.bioUseYn ?: ""

            // custNum is read back through PreferencesUtil.userInfo, which is why userInfo must be
            // assigned above. A missing custNum sets an empty customer id.
            PMSUtil.setCustId(context, PreferencesUtil.userInfo?.custNum ?: "")
            // The push server is told the user logged in, using the customer id that PMSUtil
            // stored one line earlier.
            PushManager.getInstance().requestPushIsLogin(context, PMSUtil.getCustId(context),"LOGIN")
        }catch (e: JSONException) {
            // On a parse failure only the stack trace is printed. No login state is saved and no
            // push request is sent.
            e.printStackTrace()
        }
    }

    /**
     * flex 기획전 Enter
     */
    @JavascriptInterface
    fun flexCollectEnter() {
        // This call is only logged and causes no native action.
        NsLog.i("WEB_BRIDGE", "[flexCollectEnter]")
    }

    /**
     * flex 기획전에서 방송상품선택시 호출
     * @param message: 방송상품정보 json 객체String
     */
    @JavascriptInterface
    fun flexCollectMoveBroadcast(message: String) {
        NsLog.i("WEB_BRIDGE", "[flexCollectMoveBroadcast] : $message")
        // Gson throws on malformed JSON here, on the bridge thread, before anything is posted, so
        // nothing is opened.
        val apiParam = Gson().fromJson(message, SauceFlexBroadcast::class.java)
        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post {
            // Live and pager web views open the broadcast in a new web view and close
            // MainActivity's live dialog. Every other web view navigates in place.
            if (webView is EnLiveWebView || webView is ViewPagerWebView){
                WebViewStarter.startWebView(activity, apiParam.broadcastUrl)
                MainActivity.mContext?.closeLiveDialog()
            } else {
                webView.loadUrl(apiParam.broadcastUrl)
            }
        }
    }

    /**
     * flex 기획전에서 상품선택시 호출
     * @param message: 방송상품정보 json 객체String
     */
    @JavascriptInterface
    fun flexCollectMoveProduct(message: String) {
        NsLog.i("WEB_BRIDGE", "[flexCollectMoveProduct]")
        // This follows the same routing as flexCollectMoveBroadcast but uses productUrl from the
        // broadcast-product object.
        val apiParam = Gson().fromJson(message, SauceFlexBroadcastProduct::class.java)
        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post {
            if (webView is EnLiveWebView || webView is ViewPagerWebView) {
                WebViewStarter.startWebView(activity, apiParam.productUrl)
                MainActivity.mContext?.closeLiveDialog()
            } else {
                webView.loadUrl(apiParam.productUrl)
            }
        }
    }

    /**
     * 아이쿠아 로깅 함수 For Web
     * @param type: 타입
     * @param jsonObj: Json String 문자열
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naAiquaLoggerNativeSend(type: String, jsonObj: String) {
        NsLog.i("WEB_BRIDGE", "[naAiquaLoggerNativeSend] type: $type jsonObj: $jsonObj ")
        // A new tracker is created for each call. Both strings are forwarded unchanged, and any
        // JSONException is declared to the bridge caller.
        val analyticsTracker = AnalyticsTracker()
        analyticsTracker.sendAiquaLoggingFromWeb(type, jsonObj)
    }

    /**
     * 에어브릿지 로깅 함수 For Web
     * @param type: 타입
     * @param jsonObj: Json String 문자열
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naAirbridgeLoggerNativeSend(type: String, jsonObj: String) {
        NsLog.i("WEB_BRIDGE", "[naAirbridgeLoggerNativeSend] type: $type jsonObj: $jsonObj ")
        // This follows the same pattern as the Aiqua logger but sends the event through the
        // Airbridge path.
        val analyticsTracker = AnalyticsTracker()
        analyticsTracker.sendAirbridgeLoggingFromWeb(type, jsonObj)
    }

    /**
     * 웹뷰 옵션 [이전 버튼 눌린 효과]
     */
    @JavascriptInterface
    fun naBack() {
        NsLog.i("WEB_BRIDGE", "[naBack] ")

        // The casts run on the UI thread. Since context is one object, at most one cast matches,
        // so only that activity handles back. Any other context type does nothing.
        webView.post {
            val mainActivity = context as? MainActivity
            mainActivity?.onBackPressed()

            val webActivity = context as? TransparentWebActivity
            webActivity?.onBackPressed()

            val alertActivity = context as? TransparentAlertActivity
            alertActivity?.onBackPressed()

            val settingActivity = context as? SettingActivity
            settingActivity?.onBackPressed()
        }
    }

    /**
     * 웹뷰 옵션 [생체인증]
     * @param action: 생체인증 동작
     * @param callbackFunction: 콜백 함수명
     */
    @JavascriptInterface
    fun naBioLogin(action: String, callbackFunction: String) {
        NsLog.i("WEB_BRIDGE", "[naBioLogin] $action - $callbackFunction")
        val activity = NsApp.instance.currentActivity
        // Nothing happens when there is no current activity. Otherwise BioLoginTask runs the
        // action on that activity's handler and is given the callback name.
        activity?.baseHandler?.post(BioLoginTask(action, callbackFunction))
    }

    /**
     * 웹뷰 옵션 [콜백]
     * @param callbackFun: 콜백 함수명
     */
    @JavascriptInterface
    fun naCallBack(callbackFun: String) {
        NsLog.i("WEB_BRIDGE", "[naCallBack] callbackFun: $callbackFun")
        // Answers with a fixed string. For example, "cb" becomes javascript:cb('callback_Test').
        callJavaScript(webView, callbackFun, "callback_Test")
    }

    /**
     * 웹뷰 옵션 [모달(공통) 닫기]
     */
    @JavascriptInterface
    fun naCloseWebView() {
        NsLog.i("WEB_BRIDGE", "[naCloseWebView] ")
        // This captures whatever activity is current before the post. Although it is named
        // mainActivity, it is only tested with "is MainActivity" below.
        val mainActivity = NsApp.instance.currentActivity
        // The first part closes by context type: MainActivity closes its web fragment, the two
        // transparent activities finish, and SettingActivity closes its web view.
        webView.post {
            val mainContext = context as? MainActivity
            if (mainContext != null){
                mainContext.closeWebFragment()
            }

            val webActivity = context as? TransparentWebActivity
            webActivity?.finish()

            val alertActivity = context as? TransparentAlertActivity
            alertActivity?.finish()

            val settingActivity = context as? SettingActivity
            settingActivity?.closeWebView()
        }

        if (mainActivity is MainActivity) {
            // isEnliveLoginChk is set by naGoToLoginPage and sauceflexMoveLogin. A login that
            // started from the live view is closed through CloseEnLiveEvent, while any other close
            // reloads through CloseWebFragmentReloadTask.
            if (NsApp.instance.isEnliveLoginChk) {
                EventBus.getDefault().post(CloseEnLiveEvent())
            } else {
                val mainContext = MainActivity.mContext
                mainContext?.mainHandler?.post(CloseWebFragmentReloadTask(mainContext))
            }
        }
    }

    /**
     * 웹뷰 옵션 [크리덴셜 삭제]
     */
    @JavascriptInterface
    fun naDeleteCredential() {
        NsLog.i("WEB_BRIDGE", "[naDeleteCredential]")
        val activity = NsApp.instance.currentActivity
        // The shared task instance is posted. Without a current activity the credential is not
        // deleted.
        activity?.baseHandler?.post(DeleteCredentialTask.INSTANCE)
    }

    /**
     * 웹뷰 옵션 [애플로그인]
     */
    @JavascriptInterface
    fun naDoAppleLogin() {
        // This call is only logged and causes no native action.
        NsLog.i("WEB_BRIDGE", "[naDoAppleLogin]")
    }

    /**
     * 웹뷰 옵션 [공유 팝업]
     */
    @JavascriptInterface
    fun naDoShareLink(params: String) {
        NsLog.i("WEB_BRIDGE", "[naDoShareLink] params: $params")

        val activity = NsApp.instance.currentActivity
        // The dialog is built inside the post, so it is created on the handler's thread. It
        // receives this interface's context and webView. sauceflexOnShare also reaches this path.
        activity?.baseHandler?.post{
            ShareDialog(context,webView,params).show()
        }
    }

    /**
     * 파일 다운받기 함수
     * @param fileName: 파일명
     * @param url: 다운로드 링크 URL
     */
    @JavascriptInterface
    fun naDownloadFile(fileName: String?, url: String?) {
        NsLog.i("WEB_BRIDGE", "[naDownloadFile] fileName: $fileName url: $url")
        val activity = NsApp.instance.currentActivity
        // A null fileName or url is passed through to DownloadFileTask unchanged.
        activity?.baseHandler?.post(DownloadFileTask(fileName, url))
    }

    /**
     * 페이스북 픽셀 트래킹 함수
     * @param type: 트래킹 타입
     * @param jsonObj: 트래킹 정보
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naFacebookPixelNativeSend(type: String, jsonObj: String) {
        NsLog.i("WEB_BRIDGE", "[naFacebookPixelNativeSend] type: $type jsonObj: $jsonObj ")
        // Unlike the Aiqua and Airbridge paths, this tracker call receives the interface's
        // context.
        AnalyticsTracker().sendFacebookPixelLoggingFromWeb(context,type, jsonObj)
    }

    /**
     * MainActivity 종료
     */
    @JavascriptInterface
    fun naFinish() {
        NsLog.i("WEB_BRIDGE", "[naFinish]")
        val mainContext = MainActivity.mContext
        // This always targets MainActivity.mContext, whichever activity is current. If that
        // reference is null, nothing finishes.
        mainContext?.mainHandler?.post(FinishTask.INSTANCE)
    }

    /**
     * GA360 로깅 함수 For Web
     * @param type: 타입
     * @param jsonObj: 로깅 정보
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naGa360LoggerNativeSend(type: String, jsonObj: String) {
        NsLog.i("WEB_BRIDGE", "[naGa360LoggerNativeSend] type: $type jsonObj: $jsonObj ")
        AnalyticsTracker().sendGA360LoggingFromWeb(context,type, jsonObj)
    }

    /**
     * 앱 버전 서버 불러오기
     * @param callbackName 웹쪽에서 전달해 주는 콜백 이름 (반드시 불러줘야 한다)
     */
    @JavascriptInterface
    fun naGetAppServerVersion(callbackName:String) {
        NsLog.i("WEB_BRIDGE", "[naGetAppServerVersion] callbackName: $callbackName ")
        // The server version comes from VersionUtil with no network call here, so the callback
        // runs immediately.
        val serverVersion = VersionUtil.webviewServerVersion
        NsLog.i("Device os version: $serverVersion")
        callJavaScript(webView, callbackName, serverVersion)
    }

    /**
     *  앱 버전 가져오기
     * @param callbackName 웹쪽에서 전달해 주는 콜백 이름 (반드시 불러줘야 한다)
     */
    @SuppressLint("CheckResult")
    @JavascriptInterface
    fun naGetAppVersion(callbackName:String) {
        NsLog.i("WEB_BRIDGE", "[naGetAppVersion] callbackName: $callbackName")
        // The local version is read before the asynchronous request, and both branches below reuse
        // it.
        val appVersion = VersionUtil.appVersion

        // The request is asynchronous and its subscription is not kept. CheckResult is suppressed
        // for that reason. On success and on error the page receives a JSON object with the same
        // three keys.
        VersionUtil.getMinAppVersionsToRemote().subscribeBy(
            onSuccess = {
                // appversion 불러오기
                val serverVersion =  VersionUtil.passStrListMaxVersion(it)
                val isAppUpdated = (VersionUtil.diffVersion(appVersion, serverVersion) == -1).toString()

                NsLog.d("isAppUpdated: $isAppUpdated, serverVersion: $serverVersion, app version: $appVersion")

                val result = JSONObject().apply {
                    // isAppUpdated is the string "true" only when diffVersion(appVersion,
                    // serverVersion) returns -1, and "false" for any other result. The whole
                    // object is sent as one quoted argument.
                    put("isAppUpdated", isAppUpdated)
                    put("serverVersion", serverVersion)
                    put("appVersion", appVersion)
                }
                callJavaScript(webView,callbackName, result.toString())
            },
            onError = {
                NsLog.d("getMinAppVersionsToRemote onError, pass")
                val result = JSONObject().apply {
                    // On failure the flag is forced to "false" and serverVersion is empty, so the
                    // page still gets a reply of the same shape.
                    put("isAppUpdated", "false")
                    put("serverVersion", "")
                    put("appVersion", appVersion)
                }
                callJavaScript(webView,callbackName, result.toString())
            }
        )
    }

    /** 생체인증 관련 토큰 반환
     * @param callbackFunction: 콜백 함수명
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naGetBioToken(callbackFunction: String) {
        NsLog.i("WEB_BRIDGE", "[naGetBioToken] $callbackFunction")
        // Both values are read at call time. naSetBioUseYn answers with the same two-key shape.
        val result = JSONObject().apply {
            put("bioToken", PreferencesUtil.bioToken)
            put("userId", PreferencesUtil.userId)
        }
        callJavaScript(webView, callbackFunction, result.toString())
    }

    /**
     * 전화번호 가져오기
     * @param callbackFunction: 콜백 함수명
     */
    @JavascriptInterface
    fun naGetContactNumber(callbackFunction: String) {
        NsLog.i("WEB_BRIDGE", "[naGetContactNumber] callbackFunction: $callbackFunction")
        // This local variable shadows the context field. MainActivity handles the contact lookup
        // and runs the callback itself.
        val context = MainActivity.mContext
        context?.getContactNumber(callbackFunction)
    }

    /**
     * 기기 알림 허용 여부 가져오기
     * @param callbackFucntion: 콜백 함수명
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naGetDevicePushAgreeYN(callbackFucntion: String) {
        // Notification permission is queried twice, once for the log and once for the reply. The
        // reply carries the boolean as the string "true" or "false" under "result".
        NsLog.i("WEB_BRIDGE", "[naGetDevicePushAgreeYN] :: ${NotificationManagerCompat.from(context).areNotificationsEnabled()}")
        val result = JSONObject().apply {
            put("result", NotificationManagerCompat.from(context).areNotificationsEnabled().toString())
        }
        callJavaScript(webView, callbackFucntion, result.toString())
    }

    /**
     * OS 버전 가져오기
     * @param callbackName 웹쪽에서 전달해 주는 콜백 이름 (반드시 불러줘야 한다)
     */
    @JavascriptInterface
    fun naGetOSVersion(callbackName:String) {
        NsLog.i("WEB_BRIDGE", "[naGetOSVersion] callbackName: $callbackName ")
        // The OS version string is sent as the single callback argument.
        val osVersion = VersionUtil.deviceOSVersion
        NsLog.i("Device os version: $osVersion")
        callJavaScript(webView, callbackName, osVersion)
    }

    /**
     * 주문 파라미터 정보 가져오기
     * @param fnCallback: 콜백 함수명
     */
    @JavascriptInterface
    fun naGetOrderParams(fnCallback: String) {
        NsLog.i("WEB_BRIDGE", "[naGetOrderParams] json = ${NsApp.instance.orderJson}")
        // orderJson is whatever naGoOrderSheet stored last. It is sent back to the page unchanged.
        callJavaScript(webView, fnCallback, NsApp.instance.orderJson)
    }

    /**
     * 푸시 수신 동의 여부 가져오기
     * @param jsonStr: 푸시 정보
     * @param callbackFunction: 콜백 함수명
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naGetPushAgreeYn(jsonStr: String, callbackFunction: String) {
        NsLog.i("WEB_BRIDGE", "[naGetPushAgreeYn] jsonStr = $jsonStr ")
        // The page's own object is echoed back with pushState added. An existing pushState key is
        // overwritten. Malformed JSON throws JSONException out of the bridge method.
        val jsonObj = JSONObject(jsonStr)
        jsonObj.put("pushState", PreferencesUtil.mktFlag)
        NsLog.i("WEB_BRIDGE", "[naGetPushAgreeYn] callbackFunction: $callbackFunction\njsonStr.toString = $jsonObj")
        callJavaScript(webView, callbackFunction, jsonObj.toString())
    }

    /**
     * PushUUID 가져오기
     * @param fnCallback: 콜백 함수명
     */
    @JavascriptInterface
    fun naGetPushUUID(fnCallback: String) {
        NsLog.i("WEB_BRIDGE", "[naGetPushUUID] fnCallback: $fnCallback")
        // The UUID is read with the application context, so it does not depend on which activity
        // is current.
        val uuid = PMSUtil.getUUID(NsApp.instance.applicationContext)
        callJavaScript(webView,fnCallback,uuid)
    }

    /**
     * 쇼핑 알림 카운트 가져오기
     * @param callbackFunction: 콜백 함수명
     */
    @JavascriptInterface
    fun naGetShoppingAlarmCount(callbackFunction: String) {
        NsLog.i("WEB_BRIDGE", "[naGetShoppingAlarmCount] = $callbackFunction ")
        val currentActivity = NsApp.instance.currentActivity
        // The notification list is fetched on the current activity's handler. Only success answers
        // the page. The error callback is empty, so the page then gets no reply.
        currentActivity?.baseHandler?.post {
            AiquaManager.getInstance().sendAiquaNotiList(object :
                AiquaManager.NotiListCallback {
                override fun error(error: String) {}
                override fun success(
                    shoppingAlarmListResponse: ShoppingAlarmListResponse,
                    totalCount: Int
                ) {
                    NsLog.i("WEB_BRIDGE", "[naGetShoppingAlarmCount] count = $totalCount ")
                    // totalCount is an Int, so it is written unquoted. For example, 3 gives
                    // javascript:cb(3).
                    callJavaScript(webView, callbackFunction, totalCount)
                }

            })
        }
    }

    /**
     * E-Spot 홈 화면으로 이동
     * @param params: 이동할 화면 정보
     */
    @JavascriptInterface
    fun naGoESpotHome(params: String) {
        NsLog.i("WEB_BRIDGE", "[naGoESpotHome] $params")
        // Closing is queued on the LNB web view, while the event is posted at once. Event
        // subscribers can therefore run before the close task.
        MainActivity.mLNBWebView?.post(CloseWebFragmentReloadAltTask.INSTANCE)

        EventBus.getDefault().post(GoESpotHomeEvent(params))
    }

    /**
     * 해피딜 홈 화면으로 이동
     * @param params: 이동할 화면 정보
     */
    @JavascriptInterface
    fun naGoHappyDealHome(params: String) {
        NsLog.i("WEB_BRIDGE", "[naGoHappyDealHome] $params")
        // params is logged only. GoHappyDealHomeEvent carries no data.
        MainActivity.mLNBWebView?.post(CloseWebFragmentReloadCopyTask.INSTANCE)

        EventBus.getDefault().post(GoHappyDealHomeEvent())
    }

    /**
     * 기본 홈 화면으로 이동
     */
    @JavascriptInterface
    fun naGoHome() {
        NsLog.i("WEB_BRIDGE", "[naGoHome] ")
        // No navigation starts while MainActivity is running its exit process.
        if (MainActivity.mContext?.isAppExitProcess == true) return

        val mainContext = MainActivity.mContext
        // The home tab is selected first. The menu move is queued 600 ms later on the same
        // handler.
        mainContext?.mainHandler?.post(SelectHomeTabTask.INSTANCE)

        val mainContext2 = MainActivity.mContext
        mainContext2?.mainHandler?.postDelayed(MoveToHomeMenuTask.INSTANCE, 600)
    }

    /**
     * 메인 처리 - 주문
     * @param url: 장바구니 url
     * @param jsonStr: 장바구니 정보
     */
    @JavascriptInterface
    fun naGoOrderSheet(url: String, jsonStr: String) {
        NsLog.i("WEB_BRIDGE", "[naGoOrderSheet] url = $url  jsonStr = $jsonStr")
        // The cart JSON is stored before the order sheet opens, so that page can read it back
        // through naGetOrderParams.
        NsApp.instance.orderJson = jsonStr
        webView.post(StartWebViewTask(url))
    }

    /**
     * 스케줄 홈 화면으로 이동
     * @param params: 이동할 화면 정보
     */
    @JavascriptInterface
    fun naGoScheduleHome(params: String){
        NsLog.i("WEB_BRIDGE", "[naGoScheduleHome] $params")
        MainActivity.mLNBWebView?.post(ScheduleHomeTask.INSTANCE)

        // The event flag is true only for the exact string "shop". Any other value, including an
        // empty one, gives false.
        EventBus.getDefault().post(GoScheduleHomeEvent(params == "shop"))
    }

    /**
     * 회원 로그인 화면으로 이동
     */
    @JavascriptInterface
    fun naGoToLoginPage(){
        NsLog.i("WEB_BRIDGE", "[naGoToLoginPage]")
        // Setting this flag makes a later naCloseWebView from MainActivity post CloseEnLiveEvent
        // instead of reloading the web fragment.
        NsApp.instance.isEnliveLoginChk = true

        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post{
            // The login path is appended to getConstWebURL() and loaded into this interface's web
            // view.
            webView.loadUrl(getConstWebURL()+"customer/login/regular-member")
        }
    }

    /**
     * 딥링크 연동
     * @param url: 딥링크 URL
     */
    @JavascriptInterface
    fun naGotoDeepLinkUrl(url: String) {
        NsLog.i("WEB_BRIDGE", "[naGotoDeepLinkUrl] = $url ")
        // Invalid deep links are ignored. When the current link type is not DEEP_LINK, the receive
        // flag is cleared and the type is reset to DEFAULT_LINK before navigating.
        if (NsAirBridge.validDeepLink(url)) {
            if (NsAirBridge.linkType != NsAirBridge.LinkType.DEEP_LINK) {
                NsAirBridge.setReceiveDeepLink(false)
                NsAirBridge.setDeepLinkType(NsAirBridge.LinkType.DEFAULT_LINK)
            }
            val mainContext = MainActivity.mContext
            mainContext?.let {
                // Navigation needs MainActivity.mContext. If it is null, the link is validated but
                // not opened.
                NsAirBridge.getInstance().goToDeppLinkContent(url, it)
            }
        }
    }

    /**
     * full URL 로 웹뷰 호출
     * @param url: 이동할 URL
     */
    @JavascriptInterface
    fun naGotoFullURL(url: String){
        NsLog.i("WEB_BRIDGE", "[naGotoFullURL] url: $url")
        val activity = NsApp.instance.currentActivity
        // The task is created with the activity that posts it, so the new web view starts from
        // that activity.
        activity?.baseHandler?.post(StartWebViewWithContextTask(activity,url))
    }

    /**
     * 모바일 페이지 -> 웹브라우저로 열기
     * @param url: 웹브라우저로 열 URL
     */
    @JavascriptInterface
    fun naGotoWebBrowser(url: String){
        NsLog.i("WEB_BRIDGE", "[naGotoWebBrowser] url: $url")

        // The VIEW intent is built on the bridge thread, but the interface's context starts it
        // inside the post.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)

        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post{
            context.startActivity(intent)
        }
    }

    /**
     * 첫 로그인 여부 또는 자동 로그인 정보를 콜백으로 전달
     * @param callbackName: 콜백 함수명
     */
    @JavascriptInterface
    fun naIsAppFirstLogin(callbackName: String) {
        val appFirstLogin = PreferencesUtil.appFirstLogin
        NsLog.i("WEB_BRIDGE", "[naIsAppFirstLogin] callbackName: $callbackName PreferencesUtil.getAppFirstLogin(): ${PreferencesUtil.appFirstLogin}")
        val currentActivity = NsApp.instance.currentActivity

        // Only the callback name "callbackAppFirstLogin" gets the first-login flag. Any other name
        // receives the stored logon values instead.
        if (callbackName == "callbackAppFirstLogin") {
            currentActivity?.baseHandler?.post {
                webView.loadUrl("javascript: $callbackName('$appFirstLogin')")
            }
            // The flag is reset right away, without waiting for the post. The value sent was
            // captured above, so this call still reports the old value and later calls report "N".
            PreferencesUtil.appFirstLogin = "N"
        } else {
            // Each value is escaped and quoted inside a hand-built javascript: URL. A null
            // preference turns into the literal text null inside quotes, for example 'null'.
            currentActivity?.baseHandler?.post {
                // 자바스크립트 문자열 안에 넣기 위해 작은따옴표 이스케이프
                val logonId = PreferencesUtil.logonId?.replace("'", "\\'")
                val logonPassword = PreferencesUtil.logonPassword?.replace("'", "\\'")
                val entFlag = PreferencesUtil.entFlag?.replace("'", "\\'")
                val entUserId = PreferencesUtil.entUserId?.replace("'", "\\'")
                webView.loadUrl("javascript: $callbackName('$logonId', '$logonPassword', '$entFlag', '$entUserId')")
            }
        }
    }

    /**
     * WIFI 연결 여부 확인 함수
     * @param callbackName: 콜백 함수명
     */
    @JavascriptInterface
    fun naIsWifiConnected(callbackName:String) {
        NsLog.i("WEB_BRIDGE", "[naIsWifiConnected] callbackName: $callbackName")

        // The reply is derived from whether the active network is metered. A metered network sends
        // "false", and any unmetered network sends "true".
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = cm.isActiveNetworkMetered
        NsLog.i("유료네트워크 capabilities: $capabilities")
        if(capabilities) {
            callJavaScript(webView, callbackName,"false")
        } else {
            callJavaScript(webView, callbackName,"true")
        }
    }

    /**
     * kakako 로그인/로그아웃/프로필 가져오기 함수
     * @param action: [login, logout, userProfile]
     * @param callbackFunction: 콜백 함수명
     * @param params: 파라미터
     */
    @JavascriptInterface
    fun naKakaoLogin(action: String, callbackFunction: String, params: String) {
        NsLog.i("WEB_BRIDGE", "[naKakaoLogin] $params")
        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post{
            // Unknown action strings do nothing. Kakao logout takes no callback, so the page gets
            // no reply for it.
            when(action){
                "login" -> KakaoLoginManager.login(activity,webView,callbackFunction,Companion::callJavaScript)
                "logout" -> KakaoLoginManager.logout()
                "userProfile" -> KakaoLoginManager.profile(activity,webView,callbackFunction,Companion::callJavaScript)
            }
        }
    }

    /**
     * LNB(Left NavigationBar) Hide 함수
     */
    @JavascriptInterface
    fun naLnbHide() {
        NsLog.i("WEB_BRIDGE", "[naLnbHide] ")
        // Whoever subscribes to LnbHideEvent on EventBus does the hiding.
        EventBus.getDefault().post(LnbHideEvent())
    }

    /**
     * 웹이 로딩이 완료되었을때 호출되는 함수
     * @param params: 파라미터
     */
    @JavascriptInterface
    fun naLoadCompleted(params: String){
        // This call is only logged and causes no native action.
        NsLog.i("WEB_BRIDGE", "[naLoadCompleted] params: $params")
    }

    /**
     * 쇼핑 검색 힌트워드 가져오기
     * @param callbackFunction: 콜백 함수명
     */
    @JavascriptInterface
    fun naLoadHint(callbackFunction: String) {
        NsLog.i("WEB_BRIDGE", "[naLoadHint] callbackFunction: $callbackFunction")
        val currentActivity = NsApp.instance.currentActivity
        // LoadHintTask finds the hint word and calls the named callback. Without a current
        // activity, nothing happens.
        currentActivity?.baseHandler?.post(LoadHintTask(callbackFunction))
    }

    /**
     * 로그아웃 처리 함수
     * @param targetUrl: 비어 있으면 현재 웹뷰도 닫음
     */
    @JavascriptInterface
    fun naLogOut(targetUrl: String = "") {
        NsLog.i("WEB_BRIDGE", "[naLogOut] targetUrl: $targetUrl")
        val mainActivity = MainActivity.mContext
        // The logout steps run in this order: LogoutStartTask, closing and LNB reload, hiding the
        // loading view after 1000 ms, reloading the GNB after 1500 ms, a LOGOUT push request, then
        // LogoutCompleteTask.
        mainActivity?.mainHandler?.post(LogoutStartTask.INSTANCE)

        MainActivity.mLNBWebView?.post{
            // An empty targetUrl closes the web fragment with no argument. Any other value passes
            // this web view to closeWebFragment.
            if(targetUrl.isEmpty()) {
                NsLog.d("웹뷰 닫기")
                MainActivity.mContext?.closeWebFragment()
            } else {
                NsLog.d("현재 웹뷰 닫지 않음")
                MainActivity.mContext?.closeWebFragment(webView = webView)
            }

            MainActivity.mContext?.closeHomeBannerFragment()
            // The LNB web view reloads after the home banner fragment is closed, inside the same
            // posted block.
            MainActivity.mLNBWebView?.reload()
        }

        // Both delays are measured from this post, not from the end of the earlier block.
        MainActivity.mLNBWebView?.postDelayed(LogoutHideLoadingTask.INSTANCE, 1000)
        MainActivity.mLNBWebView?.postDelayed(LogoutReloadGnbTask.INSTANCE, 1500)

        val pushBuilderManager = PushManager.getInstance()
        val pushContext = context
        // The LOGOUT push request uses the customer id still stored in PMSUtil. This method never
        // clears it.
        pushBuilderManager.requestPushIsLogin(pushContext, PMSUtil.getCustId(pushContext),"LOGOUT")

        // This task is posted to the main handler immediately, so it can run before the 1000 ms
        // and 1500 ms tasks on the LNB web view.
        MainActivity.mContext?.mainHandler?.post(LogoutCompleteTask.INSTANCE)
    }


    /**
     * Naver login has the same action dispatch as Kakao, but logout takes the activity and profile
     * also receives params.
     */
    @JavascriptInterface
    fun naNaverLogin(action: String, callbackFunction: String, params: String) {
        NsLog.i("WEB_BRIDGE", "[naNaverLogin] $params")
        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post{
            when(action){
                "login" -> NaverLoginManager.login(activity,webView,callbackFunction,Companion::callJavaScript)
                "logout" -> NaverLoginManager.logout(activity)
                "userProfile" -> NaverLoginManager.profile(activity,webView,callbackFunction,params,Companion::callJavaScript)
            }
        }
    }

    /**
     * 파일 선택 창 열기
     */
    @JavascriptInterface
    fun naOpen() {
        NsLog.i("WEB_BRIDGE", "[naOpen]")

        // The chooser accepts any MIME type that can be opened as a stream. LoadRequestTask on
        // MainActivity's handler launches it.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"

        val mContext = MainActivity.mContext
        mContext?.mainHandler?.post(LoadRequestTask(i))
    }

    /**
     * 인증서 앱 실행
     * @param url: 인증서 관련 URL
     * @param succCb: 성공 콜백 함수명
     * @param failCb: 실패 콜백 함수명
     */
    @JavascriptInterface
    fun naOpenCert(url: String?, succCb: String?, failCb: String?){
        NsLog.i("WEB_BRIDGE", "[openCert]  url: $url, succCb: $succCb, failCb: $failCb")

        // The URL and both callback names are nested in a bundle under the "NsData" extra. A null
        // callback name is stored as null.
        val bundle = Bundle()
        bundle.putString("openUrl", url)
        bundle.putString("succFunc", succCb)
        bundle.putString("failFunc", failCb)

        val intent = Intent(context, CertActivity::class.java)
        intent.putExtra("NsData", bundle)
        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post(OpenCertTask(activity,intent))
    }

    /**
     * 환경설정 창 열기 요청 (로그만 남김)
     */
    @JavascriptInterface
    fun naOpenConfigWindow() {
        // This call is only logged and causes no native action.
        NsLog.i("WEB_BRIDGE", "[naOpenConfigWindow]")
    }

    /**
     * 앱 상세 설정 화면 열기
     * @param callbackFucntion: 콜백 함수명
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naOpenDevicePushSetting(callbackFucntion: String) {
        NsLog.i("WEB_BRIDGE", "[naOpenDevicePushSetting]")
        // The page is told "true" before the settings screen is even posted, so the reply does not
        // show whether the screen opened.
        val result = JSONObject().apply {
            put("result", "true")
        }
        callJavaScript(webView, callbackFucntion, result.toString())

        val activity = NsApp.instance.currentActivity
        // The app details settings screen opens only when the context is a BaseActivity. Any other
        // context skips it silently.
        activity?.baseHandler?.post {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${context.packageName}")
            )

            (context as? BaseActivity)?.startActivity(intent)
        }
    }

    /**
     * 톡 화면 열기
     * @param url 톡방의 정보
     * @param userId 회원의 아이디
     */
    @JavascriptInterface
    fun naOpenEnomixTalk(url: String, userId: String){
        NsLog.i("WEB_BRIDGE", "[naOpenEnomixTalk] url: $url userId: $userId")

        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post{
            // TalkActivity.start receives the current activity and this web view together with the
            // room info and user id.
            TalkActivity.start(activity,webView,url,userId)
        }
    }

    /**
     * 푸시 이력 화면 열기
     */
    @JavascriptInterface
    fun naOpenPushHistoryWindow() {
        NsLog.i("WEB_BRIDGE", "[naOpenPushHistoryWindow]")
        val currentActivity = NsApp.instance.currentActivity
        currentActivity?.baseHandler?.post {
            // The alarm screen starts for result with request code 5501 and a slide-in animation,
            // but only when the context is a BaseActivity.
            val intent = Intent(context, ShoppingAlarmActivity::class.java)
            val ac = context as? BaseActivity
            ac?.apply {
                startActivityForResult(intent, 5501)
                overridePendingTransition(R.anim.xml_anim_slide_in_right, R.anim.none)
            }
        }
    }

    /**
     * Payco 로그인/로그아웃/프로필 가져오기 함수
     * @param action: [login, logout, userProfile]
     * @param callbackFunction: 콜백 함수명
     * @param params: 파라미터
     */
    @JavascriptInterface
    fun naPaycoLogin(action: String, callbackFunction: String, params: String) {
        NsLog.i("WEB_BRIDGE", "[naPaycoLogin] $params")
        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post{
            // Unlike Kakao and Naver, Payco logout also receives the web view and callback.
            when(action){
                "login" -> PaycoLoginManager.login(activity,webView,callbackFunction,Companion::callJavaScript)
                "logout" -> PaycoLoginManager.logout(activity,webView,callbackFunction,Companion::callJavaScript)
                "userProfile" -> PaycoLoginManager.profile(activity,webView,callbackFunction,params,Companion::callJavaScript)
            }
        }
    }

    /**
     * 전달받은 URL을 웹뷰로 열기
     * @param url: 이동할 URL
     */
    @JavascriptInterface
    fun naPresentLogin(url: String) {
        NsLog.i("WEB_BRIDGE", "[naPresentLogin] url = $url")

        // 마이페이지
        if (url.contains("mypage")) {
            // A URL containing "mypage" posts SettingActivityTask. The web view below still starts
            // in every case, so both happen for such URLs.
            val currentActivity = NsApp.instance.currentActivity
            currentActivity?.baseHandler?.post(SettingActivityTask.INSTANCE)
        }

        webView.post{
            WebViewStarter.startWebView(context,url)
        }
    }

    /**
     * View 새로고침
     */
    @JavascriptInterface
    fun naRefresh() {
        NsLog.i("WEB_BRIDGE", "[naRefresh]")
        webView.reload()
    }

    /**
     * id, pw 저장,참조 처리
     * @param params: 파라미터
     * @param callbackFunction: 콜백 함수명
     */
    @JavascriptInterface
    fun naRequestCredentials(params: String, callbackFunction: String) {
        NsLog.i("WEB_BRIDGE", "[naRequestCredentials] params: $params callbackFunction: $callbackFunction")

        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post {
            val credentialManager = CredentialManager.getInstance()
            // getInstance can return null. In that case the request is dropped and the page gets
            // no callback.
            credentialManager?.SL_RequestCredentials(webView,params,callbackFunction)
        }
    }

    /**
     * ID PW 저장
     * @param id: 사용자 ID
     * @param pw: 사용자 PW
     */
    @JavascriptInterface
    fun naSaveCredential(id: String, pw: String){
        // Only the id is logged. Both values go to SaveCredentialTask on the current activity's
        // handler.
        NsLog.i("WEB_BRIDGE", "[naSaveCredential] id: $id")
        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post(SaveCredentialTask(id,pw))
    }

    /**
     * ID PW 저장(예외)
     * @param id: 사용자 ID
     * @param pw: 사용자 PW
     */
    @JavascriptInterface
    fun naSaveCredentialExcep(id: String, pw: String) {
        NsLog.i("WEB_BRIDGE", "[naSaveCredentialExcep] id: $id")
        val activity = NsApp.instance.currentActivity
        // This matches naSaveCredential but posts SaveCredentialExceptionTask instead.
        activity?.baseHandler?.post(SaveCredentialExceptionTask(id,pw))
    }

    /**
     * 장바구니 성공 토스트 메세지 호출
     * @param params: 파라미터
     */
    @JavascriptInterface
    fun naSetAddCartResult(params: String) {
        NsLog.i("WEB_BRIDGE", "[naSetAddCartResult] params: $params")

        val mainContext = MainActivity.mContext
        // The raw params string is passed to BasketResultToastTask to show the cart result.
        mainContext?.mainHandler?.post(BasketResultToastTask(params))
    }

    /**
     * 업데이트(플레이스토어) 설정
     */
    @JavascriptInterface
    fun naSetAppUpdate() {
        NsLog.i("WEB_BRIDGE", "[naSetAppUpdate]")

        val mContext = context
        // A BaseActivity context starts the store page itself. Any other context falls back to the
        // application instance, and both build the page from their package name.
        if (mContext is BaseActivity) {
            mContext.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${mContext.packageName}")
                )
            )
        } else {
            val app = NsApp.instance
            app.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}")
                )
            )
        }
    }

    /**
     * 뒤로가기 버튼 사용 여부 (로그만 남김)
     * @param backBtnYn: [Y, N]
     */
    @JavascriptInterface
    fun naSetBackBtnYn(backBtnYn: String) {
        // This call is only logged and causes no native action.
        NsLog.i("WEB_BRIDGE", "[naSetBackBtnYn] = $backBtnYn ")
    }

    /**
     * 생체인증 설정 함수
     * @param bioUseYn: ["Y", "N"]
     * @param callbackFunction: 콜백 함수명
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun naSetBioUseYn(bioUseYn: String, callbackFunction: String) {
        NsLog.i("WEB_BRIDGE", "[naSetBioUseYn] $bioUseYn - $callbackFunction")
        // "Y" keeps the existing token. "N" replaces it with a newly generated token. Any other
        // value changes nothing, but the page still gets a reply.
        when (bioUseYn) {
            "Y" -> PreferencesUtil.bioUseYn = "Y"
            "N" -> {
                PreferencesUtil.bioUseYn = "N"
                PreferencesUtil.bioToken = TokenUtil.generateToken()
            }
        }

        val result = JSONObject().apply {
            put("bioToken", PreferencesUtil.bioToken)
            put("userId", PreferencesUtil.userId)
        }
        callJavaScript(webView, callbackFunction, result.toString())
    }

    /**
     * 하단 탭 메뉴 사용여부 설정 함수
     * @param bottomNaviYn: 사용여부(Y, N)
     */
    @JavascriptInterface
    fun naSetBottomNaviYn(bottomNaviYn: String) {
        // This call is only logged and causes no native action.
        NsLog.i("WEB_BRIDGE", "[naSetBottomNaviYn] = $bottomNaviYn ")
    }

    /**
     * 장바구니 카운트 갱신 호출
     * @param params: Json 형태 장바구니 개수
     */
    @JavascriptInterface
    fun naSetCartCnt(params: String) {
        NsLog.i("WEB_BRIDGE", "[naSetCartCnt]  params: $params ")

        try {
            val paramJson = JSONObject(params)
            // optInt returns 0 when cartCnt is missing or not numeric. For example,
            // {"cartCnt":"5"} gives 5, and {} gives 0.
            val cnt = paramJson.optInt("cartCnt")

            (MainActivity.mContext)?.findViewById<View>(R.id.include_layout_main_header)
                ?.post(UpdateCartCountTask(cnt))
        } catch (e : Exception) {
            // Malformed JSON is caught and printed, and the cart badge is left unchanged.
            e.printStackTrace()
        }
    }

    /**
     * 로그인 정보 요청
     * @param memberInfo: 로그인 정보 Json String 형태
     */
    @JavascriptInterface
    fun naSetLoginMemberInfo(memberInfo: String) {
        NsLog.i("WEB_BRIDGE", "[naSetLoginMemberInfo] MainActivity.autoLoginStatus=${MainActivity.autoLoginStatus}")
        // Only the AutoLoginRunning status advances to AutoLoginComplete. Every other status is
        // left as is.
        if (MainActivity.autoLoginStatus == MainActivity.AutoLoginStatus.AutoLoginRunning) {
            MainActivity.autoLoginStatus = MainActivity.AutoLoginStatus.AutoLoginComplete
        }

        val currentActivity = NsApp.instance.currentActivity
        val isMainActivity = currentActivity is MainActivity
        val isSplashActivity = currentActivity is SplashActivity

        // On MainActivity the steps run in this order: show loading, reload the LNB web view, hide
        // loading after 1500 ms, save the login info, then reload the GNB.
        if (isMainActivity) {
            val mainActivity = currentActivity as? MainActivity
            mainActivity?.mainHandler?.post(ShowLoadingTask.INSTANCE)

            // The LNB web view is not reloaded when it is the view that sent this call.
            if (webView != MainActivity.mLNBWebView) {
                MainActivity.mLNBWebView?.post(ReloadWebViewTask.INSTANCE)
            }
            MainActivity.mLNBWebView?.postDelayed(HideLoadingBasketTask.INSTANCE, 1500)

            // 로그인 정보 저장
            saveMemberInfo(memberInfo)

            val mainContext = MainActivity.mContext
            mainContext?.mainHandler?.post(ReloadGnbTask.INSTANCE)
        } else {
            // Outside MainActivity the info is saved with no reload.
            saveMemberInfo(memberInfo)
            if (isSplashActivity) {
                NsLog.d("start in SplashActivity")
                // On the splash screen, saving the login info is followed by the permission check
                // and by stopping the auto-login performance trace.
                PermissionManager.checkAllPermission(currentActivity as SplashActivity, true)
                val pfmTrace = NsApp.instance.pfmTraceAutoLogin
                pfmTrace?.stop()
            }
        }
    }

    /**
     * 로그 메세지 확인하기
     * @param msg: 메세지 내용
     */
    @JavascriptInterface
    fun naSetMessage(msg: String) {
        NsLog.i("WEB_BRIDGE", "[naSetMessage] msg: $msg")
        // The message is shown by LogMessageTask on this web view's thread.
        webView.post(LogMessageTask(msg))
    }

    /**
     * 하단 탭메뉴 사용 알림 처리
     * @param productDetailYn: Y 하단 탭메뉴 적용 , N 하단 탭메뉴 적용 해제
     */
    @JavascriptInterface
    fun naSetProductDetailYn(productDetailYn: String) {
        // This call is only logged and causes no native action.
        NsLog.i("WEB_BRIDGE", "[naSetProductDetailYn] = $productDetailYn ")
    }

    /**
     * 푸시 동의 처리
     * @param params: ex) { "isPushAgree": "true" }
     * @param callbackFucntion: CallBack명
     */
    @JavascriptInterface
    fun naSetPushAgree(params: String, callbackFucntion: String) {
        NsLog.i("WEB_BRIDGE", "[naSetPushAgree]  params: $params ")

        var pushAgree = ""
        try {
            val paramJson = JSONObject(params)
            // Parse failures leave pushAgree empty, which leads to "N" below.
            pushAgree = paramJson.optString("isPushAgree") ?: ""
        } catch (e : Exception) {
            e.printStackTrace()
        }

        // The result is "Y" only for the exact string "true". For example, "true" gives "Y", while
        // "TRUE", "false" or a missing key give "N".
        val result = "Y".let{
            if ("true" == pushAgree) {
                it
            } else {
                "N"
            }
        }
        val json = JSONObject()
        // The marketing push request is sent with the "CONFIG" source and false as its last
        // argument. Failure is ignored, so the page gets no reply.
        PushManager.getInstance().requestMarketingPush(context, PMSUtil.getCustId(context),result,"CONFIG", false,object:MarketingPushCallback{
            override fun failedMarketingPush() {}
            override fun successMarketingPush(mktFlag: String) {
                result?.let{
                    // The reply reflects the mktFlag returned to the callback, not the requested
                    // value. Only "Y" becomes "true".
                    json.put("result", if("Y" == mktFlag){"true"}else{"false"})
                    callJavaScript(webView, callbackFucntion, json.toString())
                }
            }
        })
    }

    /**
     * 최근 본상품 저장하기
     * @param jsonObj: 상품 정보
     */
    @JavascriptInterface
    fun naSetRecentViewedProducts(jsonObj: String) {
        NsLog.i("WEB_BRIDGE", "[naSetRecentViewedProducts] = $jsonObj")
        val mainContext = MainActivity.mContext
        // The product JSON is passed to ShowToastTask on MainActivity's handler.
        mainContext?.mainHandler?.post(ShowToastTask(jsonObj))
    }

    /**
     * 현재 경로 저장
     * @param routePath: 웹에서 전달한 현재 경로
     */
    @JavascriptInterface
    fun naSetRoutePath(routePath: String) {
        NsLog.i("WEB_BRIDGE", "[naSetRoutePath] = $routePath ")

        // Empty routes and the root route "/" are ignored and leave chgRoutePath unchanged.
        if (routePath.isNotEmpty()) {
            if (routePath == "/") return

            MainActivity.mContext?.mainHandler?.post {
                // The current activity is read inside the post, so it is the activity current when
                // the block runs.
                val activity = NsApp.instance.currentActivity as Activity
                // A completed order route marks chgRoutePath as non-empty before the mapping
                // below.
                if (routePath.contains("/order/sheet/complete")) {
                    chgRoutePath = "/order/sheet/complete"
                }

                // For example, if an earlier call left chgRoutePath set, "/native/nliveMain"
                // becomes "/store/media/nlive". While chgRoutePath is still empty, that route is
                // kept unchanged. Every other route is stored as given.
                chgRoutePath = if (chgRoutePath != "" && routePath.contains("/native/nliveMain")) {
                    "/store/media/nlive"
                } else {
                    routePath
                }

                if (activity is MainActivity) {
                    val moveMenu = activity.moveHomeMenu(chgRoutePath)
                    // When moveHomeMenu handles the route, the web fragment closes and the bottom
                    // navigation updates below are skipped.
                    if (moveMenu) {
                        activity.closeWebFragment(true)
                        return@post
                    } else if (chgRoutePath.contains("/native/search")){
                        // Search routes show the voice view and record when it was shown. Every
                        // other route hides it.
                        VoiceSearchState.setShowVoiceView(true)
                        VoiceSearchState.setLastShowVoiceTime(System.currentTimeMillis())
                    } else {
                        VoiceSearchState.setShowVoice(false)
                    }
                } else if (activity is TransparentWebActivity) {
                    // A TransparentWebActivity instead updates its order back stack and its
                    // background for this route.
                    activity.setOrderBackStack(chgRoutePath)
                    activity.setBackgorundColor(chgRoutePath)
                }

                // Bottom navigation and menu icons are updated for every route that did not return
                // early.
                MainActivity.mContext?.bottomNaviManager?.validationBottomNaviList(chgRoutePath)
                MainActivity.mContext?.bottomMenuIconManager?.setRouteUrl(chgRoutePath)
            }
        }
    }

    /**
     * 네이티브 알림
     * @param params: { "msg", "ok", "cancel", "isReverseButton" }
     * @param callbackFucntion: 콜백 함수명
     */
    @JavascriptInterface
    fun naShowAlert(params: String, callbackFucntion: String) {
        NsLog.i("WEB_BRIDGE", "[naShowAlert] params: $params callbackFucntion: $callbackFucntion")

        var json: JSONObject
        try {
            json = JSONObject(params)
        } catch(e : Exception) {
            e.printStackTrace()
            // Malformed params become an empty object. That leaves msg empty, so no alert is
            // shown.
            json = JSONObject()
        }

        val msg: String = json.optString("msg")
        // An alert needs a message. Without one the method returns, and no callback is posted.
        if (TextUtils.isEmpty(msg)) return

        var okBtnName = json.optString("ok")
        val cancelBtn = json.optString("cancel")
        val btnReverse = json.optString("isReverseButton")

        // 확인/취소 버튼 중 하나라도 없으면 버튼 하나짜리 알림
        val isOneButtonAlert = TextUtils.isEmpty(okBtnName) || TextUtils.isEmpty(cancelBtn)

        val currentActivity = NsApp.instance.currentActivity
        // ShowAlertTask receives this interface as well as the current activity, the button labels
        // and the callback name.
        currentActivity?.baseHandler?.post(ShowAlertTask(currentActivity,this,isOneButtonAlert,okBtnName,cancelBtn,callbackFucntion, btnReverse, msg))
    }

    /**
     * 알림 취소 모달 띄우기
     * @param url: 링크 URL
     */
    @JavascriptInterface
    fun naShowNliveAlarmCancelModal(url: String){
        NsLog.i("WEB_BRIDGE","[naShowNliveAlarmCancelModal]: $url")
        // The URL is relative and is appended to getConstWebURL(). The next two modal methods
        // build their URL the same way.
        WebViewStarter.startTransparentAlertWebView(context,getConstWebURL()+url)
    }

    /**
     * 방송 상품 안내 모달 띄우기
     * @param url: 링크 URL
     */
    @JavascriptInterface
    fun naShowNliveAlarmDescriptionModal(url: String){
        NsLog.i("WEB_BRIDGE","[naShowNliveAlarmDescriptionModal]: $url")
        // This is identical to the cancel modal apart from the logged tag.
        WebViewStarter.startTransparentAlertWebView(context,getConstWebURL()+url)
    }

    /**
     * 구매 알림 등록 모달 띄우기
     * @param url: 링크 URL
     */
    @JavascriptInterface
    fun naShowNliveAlarmRegisterModal(url: String){
        NsLog.i("WEB_BRIDGE","[naShowNliveAlarmRegisterModal]: $url")
        // This is identical to the other two modal methods apart from the logged tag.
        WebViewStarter.startTransparentAlertWebView(context,getConstWebURL()+url)
    }

    /**
     * 토스트 네이티브 메시지 호출
     * @param msg: 메시지
     */
    @JavascriptInterface
    fun naShowToast(msg: String) {
        NsLog.i("WEB_BRIDGE", "[naShowToast] msg: $msg")
        val mainContext = MainActivity.mContext
        // The toast is skipped when MainActivity is absent or exiting, even if another activity is
        // current.
        if (mainContext == null || mainContext.isAppExitProcess) return

        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post(ShowToastMessageTask(msg))
    }

    /**
     * 토스트 네이티브 메시지 호출 with y좌표
     * @param msg: 메시지
     * @param y: y좌표
     */
    @JavascriptInterface
    fun naShowToast(msg: String, y: Int) {
        NsLog.i("WEB_BRIDGE", "[naShowToast with height] msg: $msg")
        val mainContext = MainActivity.mContext
        if (mainContext == null || mainContext.isAppExitProcess) return

        val activity = NsApp.instance.currentActivity
        // This overload passes the y position to ShowToastWithHeightTask. Otherwise it behaves
        // like the one-argument version.
        activity?.baseHandler?.post(ShowToastWithHeightTask(msg,y))
    }

    /**
     * 웹오디오(마이크) 검색
     */
    @JavascriptInterface
    fun naShowVoiceSearch() {
        // This call is only logged and causes no native action.
        NsLog.i("WEB_BRIDGE", "[naShowVoiceSearch]")
    }

    /**
     * 크리덴셜 중지 기능
     */
    @JavascriptInterface
    fun naStopCredential() {
        NsLog.i("WEB_BRIDGE", "[naStopCredential]")
        val activity = NsApp.instance.currentActivity
        // The shared stop task runs on the current activity's handler.
        activity?.baseHandler?.post(StopCredentialTask.INSTANCE)
    }

    /**
     * sauceflex Enter
     */
    @JavascriptInterface
    fun sauceflexEnter() {
        NsLog.i("WEB_BRIDGE", "[sauceflexEnter]")
        val activity = NsApp.instance.currentActivity
        // The shared enter task runs on the current activity's handler.
        activity?.baseHandler?.post(SauceflexEnterTask.INSTANCE)
    }

    /**
     * sauceflex 종료
     */
    @JavascriptInterface
    fun sauceflexMoveExit() {
        NsLog.i("WEB_BRIDGE", "[sauceflexMoveExit]")
        // The exit task is queued on the LNB web view, and CloseEnLiveEvent is posted at once.
        MainActivity.mLNBWebView?.post(SauceflexMoveExitTask.INSTANCE)

        EventBus.getDefault().post(CloseEnLiveEvent())
    }

    /**
     * sauceflex에서 로그인 화면으로 이동
     */
    @JavascriptInterface
    fun sauceflexMoveLogin() {
        NsLog.i("WEB_BRIDGE", "[sauceflexMoveLogin]")
        // This has the same effect as naGoToLoginPage: it sets the flag that naCloseWebView
        // checks, then loads the login page in place.
        NsApp.instance.isEnliveLoginChk = true

        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post{
            webView.loadUrl(getConstWebURL()+"customer/login/regular-member")
        }
    }

    /**
     * sauceflex에서 상품클릭하고 상세페이지로 이동
     */
    @JavascriptInterface
    fun sauceflexMoveProduct(message: String) {
        NsLog.i("WEB_BRIDGE", "[sauceflexMoveProduct] : $message")
        // This has the same routing as the flex methods, but here the live dialog is not closed
        // after opening linkUrl.
        val apiParam = Gson().fromJson(message, SauceFlexProduct::class.java)
        val activity = NsApp.instance.currentActivity
        activity?.baseHandler?.post{
            if (webView is EnLiveWebView || webView is ViewPagerWebView){
                WebViewStarter.startWebView(activity, apiParam.linkUrl)
            } else {
                webView.loadUrl(apiParam.linkUrl)
            }
        }
    }

    /**
     * sauceflex에서 상품공유
     */
    @Throws(JSONException::class)
    @JavascriptInterface
    fun sauceflexOnShare(message: String) {
        NsLog.i("WEB_BRIDGE", "[sauceflexOnShare] : $message")
        // The message is parsed twice, by Gson for linkUrl and as a JSONObject for the full
        // payload. Malformed JSON throws before any dialog opens.
        val shareInfo = Gson().fromJson(message, SauceFlexSharedProduct::class.java)

        val json = JSONObject(message)
        // The fixed share fields overwrite any keys of the same name in the page's payload.
        json.put("type","feed")
        json.put("facebookCallFunction","facebookShareLink")
        json.put("url",shareInfo.linkUrl)
        json.put("title","엔라방")
        json.put("btnName","엔라방 영상 보기")
        val jsonStr = json.toString()

        // The enriched JSON goes through naDoShareLink, so it follows the same posted ShareDialog
        // path as a direct share call.
        naDoShareLink(jsonStr)
    }
}
