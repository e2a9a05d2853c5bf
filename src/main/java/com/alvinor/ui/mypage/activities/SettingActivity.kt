/*
 * Lets a user manage settings: the signed-in account display, marketing push consent, app version
 * info, and linking or unlinking Naver, Kakao and Payco logins. SNS link state comes from the view
 * model as LiveData of Resource and is mirrored into three switches held in switchMap. Every link
 * or unlink request first goes through checkSnsPassword, whose PasswordCheckObserver either runs
 * the prepared action or offers a password-registration page. Linking and password registration
 * both load pages into the in-layout web view and reveal the ll_webview overlay once loaded;
 * closeWebView hides it and reloads the switch state and SNS section visibility. Unlinking goes
 * through a confirmation dialog, UnlinkAction and UnlinkResultObserver, which restores the switch
 * on failure.
 */
package com.alvinor.ui.mypage.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.core.config.AppConfigManager
import app.core.event.model.LoginEvent
import app.core.network.Resource
import app.core.push.PushHelper
import app.core.ui.base.BaseActivity
import app.core.ui.base.BaseWebChromeClient
import app.core.ui.base.BaseWebViewClient
import app.core.ui.dialog.CommonDialog
import app.core.ui.dialog.DialogUtil
import app.core.ui.mypage.listener.BottomMenuIconManager
import app.core.ui.mypage.listener.Foreground
import app.core.ui.mypage.listener.KakaoClickListener
import app.core.ui.mypage.listener.LoginClickListener
import app.core.ui.mypage.listener.LogoutClickListener
import app.core.ui.mypage.listener.MinVersionErrorHandler
import app.core.ui.mypage.listener.MinVersionResultHandler
import app.core.ui.mypage.listener.PaycoClickListener
import app.core.ui.mypage.listener.PushClickListener
import app.core.ui.mypage.viewmodel.MainViewModel
import app.core.ui.widget.ToastUtil
import app.core.util.AppLogger
import app.core.util.PreferencesUtil
import app.core.util.StackTraceUtil
import app.core.util.UrlConstants
import app.pms.sdk.common.util.PMSUtil
import com.alvinor.R
import com.alvinor.data.response.EntInfoList
import com.alvinor.data.response.NSMobileSnsPswMgmtResponse
import com.alvinor.data.response.SNSDisplayResponse
import com.alvinor.data.response.SNSLoginSettingResponse
import com.alvinor.ui.base_ui.BaseWebView
import io.reactivex.rxkotlin.subscribeBy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity() {
    private lateinit var viewModel: MainViewModel
    /**
     * These strings are the keys of switchMap and also the entFlag values matched against the
     * server list. changeSwitch only checks a switch when an item's entFlag equals one of them
     * exactly.
     */
    private val naverFlag = "NAVER"
    private val kakaoFlag = "KAKAO"
    private val paycoFlag = "PAYCO"

    /**
     * Passed as processFlag to postSNSLoginEnable by UnlinkAction; toggleSnsLink picks one of the
     * two for each request.
     */
    private val unlinkFlag = "Unlink"
    private val linkFlag = "Link"

    /**
     * Sent as the last argument of postSNSLoginInfo to request the current link list.
     */
    private val listFlag = "List"

    /**
     * Sent as both path arguments to postSNSLoginInfo and postSNSLoginEnable; refreshSnsDisplay
     * passes the same value as literals.
     */
    private var flagAccptPath = "500"
    private var flagAccptPathCd = "500"

     /**
      * Created at the end of onCreate on the main thread. closeWebView posts through it, so
      * calling closeWebView before onCreate finishes would hit an uninitialized lateinit.
      */
     lateinit var mainHandler: Handler

    companion object {
        // Setting 처리 flag : 완료, 로그인, 로그아웃 처리 Result flag
        const val RESULT_CODE_SETTING_FISNISH = 5400
        const val RESULT_CODE_SETTING_LOGIN = 5401
        const val RESULT_CODE_SETTING_LOGOUT = 5402

        internal const val REQUEST_CODE_SETTING_ACTIVITY = 5301

        // 카카오
        const val FLAG_KAKAO_KOREAN = "카카오"
        // 네이버
        const val FLAG_NAVER_KOREAN = "네이버"
        // 페이코
        const val FLAG_PAYCO_KOREAN = "페이코"
    }

    /**
     * Maps each SNS flag to its switch. It is filled in onCreate, then read by changeSwitch,
     * getBackSwitch, UnlinkAction and UnlinkResultObserver to set checked states.
     */
    private val switchMap = HashMap<String, Switch>()

    /**
     * SNS 연동 팝업 처리(KAKAO, Payco) 여부
     *   - true :  연동 중 webview 처리
     *   - false : 처리 x
     */
     private var isLinkAction = false
     /**
      * The link action in toggleSnsLink sets this to the Korean display name of the SNS being
      * linked, or to empty for an unknown flag.
      */
     var webviewEntFlag = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // Runs right after setContentView, so the login and user layouts are toggled before any
        // network result arrives; a LoginEvent calls it again later.
        setLogin()

        viewModel = viewModels<MainViewModel>().value

        switchMap[naverFlag] = findViewById<Switch>(R.id.switchNaver)
        switchMap[kakaoFlag] = findViewById<Switch>(R.id.switchKakao)
        switchMap[paycoFlag] = findViewById<Switch>(R.id.switchPayco)

        findViewById<TextView>(R.id.logout)?.setOnClickListener(
            LoginClickListener(
                this
            )
        )
        findViewById<TextView>(R.id.login)?.setOnClickListener(
            LogoutClickListener(
                this
            )
        )
        findViewById<TextView>(R.id.toolbarTitle)?.text = "설정"
        findViewById<ImageButton>(R.id.toolbarBack)?.setOnClickListener(
            Foreground(
                this
            )
        )

        (findViewById<Switch>(R.id.switchPush)).isChecked =
            PushHelper.getInstance().pushManager?.pushMktFlag == "Y"
        (findViewById<Switch>(R.id.switchPush))?.setOnClickListener(PushClickListener(this))
        (findViewById<Switch>(R.id.switchNaver))?.setOnClickListener(BottomMenuIconManager(this))
        (findViewById<Switch>(R.id.switchKakao))?.setOnClickListener(KakaoClickListener(this))
        (findViewById<Switch>(R.id.switchPayco))?.setOnClickListener(PaycoClickListener(this))

        // 앱 버전 관련 처리
        findViewById<TextView>(R.id.lastest)?.isVisible = false
        findViewById<TextView>(R.id.curVersion)?.text = AppConfigManager.getAppVersion()

        // Keeping the subscription in disposable lets it be disposed along with the others held
        // there; success and error go to the two handler objects.
        disposable.add(
            AppConfigManager.getMinAppVersionsToRemote()
                .subscribeBy(
                    onError = MinVersionErrorHandler.INSTANCE,
                    onSuccess = MinVersionResultHandler(this)
                )
        )

        // The link list and the SNS section visibility are requested independently. Each observer
        // updates only its own views, so the order in which they arrive does not matter.
        loadSnsLoginSettings()
        // NS 모바일 SNS Display check
        refreshSnsDisplay()

        mainHandler = Handler();
    }

    fun refreshSnsDisplay() {
        // Only SUCCESS changes the view; ERROR and other statuses leave the SNS section as it is.
        viewModel.postSNSDisplay(PreferencesUtil.userId, "500", "500")
            .observe(this, Observer<Resource<SNSDisplayResponse>> { response ->
                when (response.status) {
                    Resource.Status.ERROR -> {
                    }
                    Resource.Status.SUCCESS -> {
                        AppLogger.d("postSNSDisplay = ${response.status}")
                        val result = response.data?.msg?.result
                        AppLogger.d("snsMemberDispYn = ${result?.snsMemberDispYn}")

                        // let is called with a plain dot, so a missing snsMemberDispYn still runs
                        // the block and, not being "Y", hides the section. FACEBOOK members are
                        // skipped here because setLogin already hides the section for them.
                        result?.snsMemberDispYn.let {
                            if ( PreferencesUtil.userInfo?.entFlag != "FACEBOOK") {
                                val parentView =
                                    findViewById<LinearLayout>(R.id.setting_sns_parent);
                                parentView.setVisibility(
                                    (if (it == "Y") View.VISIBLE else View.GONE))
                            }
                        }
                    }
                    else -> {
                    }
                }
            })
    }

    /**
     * isChecked is taken as the state before the request, so false means link and true means
     * unlink. Either way an action closure is built and handed to checkSnsPassword, which runs it
     * only once the password check allows it.
     */
    fun toggleSnsLink(entFlag: String, isChecked: Boolean) {
        val isLink = !isChecked
        val actionFlag = if (isLink) linkFlag else unlinkFlag

        val action: () -> Unit
        if (isLink) {
            // 연동할 때 연동 바로 구현
            AppLogger.d("SNS 연동  " + entFlag)
            // Progress is shown before the password check. The ERROR path of PasswordCheckObserver
            // and the dialog's cancel button hide it again, and on the link path the web view
            // client hides it after the page loads.
            loadingProgress(true)

            // The closure turns the switch on at once, without waiting for a server result; the
            // real state is read again by loadSnsLoginSettings when closeWebView runs.
            action = {
                switchMap[entFlag]?.isChecked = true
                webviewEntFlag =
                    when (entFlag) {
                        naverFlag -> FLAG_NAVER_KOREAN
                        kakaoFlag -> FLAG_KAKAO_KOREAN
                        paycoFlag -> FLAG_PAYCO_KOREAN
                        else -> ""
                    }

                isLinkAction = true

                var onceFlag = false
                val url = "${UrlConstants.URL_SNS_LINK_WORK}?entFlag=$entFlag"
                AppLogger.d("loadUrl: $url")
                findViewById<BaseWebView>(R.id.webview).loadUrl(url)

                findViewById<BaseWebView>(R.id.webview)
                    .webViewClient = object : BaseWebViewClient() {
                    // onceFlag is captured by this client, so only the first finished page clears
                    // history and reveals the overlay; later pages inside the link flow change
                    // nothing.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)

                        if (!onceFlag) {
                            // Clearing history at the first page makes canGoBack false there, so
                            // back in onBackPressed closes the overlay instead of returning to
                            // earlier pages.
                            findViewById<BaseWebView>(R.id.webview)
                                .clearHistory() //기존 로그인 페이지 히스토리 제거

                            // The overlay appears and the progress bar hides 300 ms after the
                            // first page finishes.
                            this@SettingActivity.findViewById<BaseWebView>(R.id.webview).postDelayed(
                                {
                                    this@SettingActivity.loadingProgress(false)

                                    findViewById<LinearLayout>(R.id.ll_webview).setVisibility(View.VISIBLE)
                                },
                                300
                            )

                            onceFlag = true
                        }
                    }
                }

                findViewById<BaseWebView>(R.id.webview).webChromeClient =
                    object : BaseWebChromeClient() {
                        override fun onPopupDismiss(view: WebView) {
                            super.onPopupDismiss(view)
                            AppLogger.d("SettingActivity Window close")
                        }
                    }
            }
        } else {
            // 해제할 때 확인 다이얼로그 노출
            AppLogger.d("SNS 연동 해제 " + entFlag)
            // Unlinking does not start directly: this action only opens a confirmation dialog,
            // whose confirm button runs UnlinkAction with processFlag "Unlink".
            action = UnlinkConfirmAction(entFlag, actionFlag)
        }

        checkSnsPassword(isLink, entFlag, action)

    }
    /**
     * Maps the switch state to "Y" or "N" and sends it with the push customer id and the "CONFIG"
     * source; the switch itself is not changed here.
     */
    fun setMarketingPush(isChecked: Boolean) {
        val appPushConsentCheck = if(isChecked) "Y" else "N"
        PushHelper.getInstance()
            .requestMarketingPush(
                this,
                PMSUtil.getCustId(this),
                appPushConsentCheck,
                "CONFIG"
            )
    }
    /**
     * The chosen message is what the dialog shows if no password is registered; link and unlink
     * differ only in wording. A missing entUserId or entFlag is sent as an empty string.
     */
    fun checkSnsPassword(entLinkFlag: Boolean, entFlag: String, onSuccess: () -> Unit) {
        val msg = if (entLinkFlag)
            "SNS 로그인 연결하시려면 비밀번호를 먼저 등록해 주세요.\n비밀번호 등록을 하시겠습니까?"
        else
            "SNS 로그인 연결을 해제하시려면 비밀번호를 먼저 등록해 주세요.\n비밀번호 등록을 하시겠습니까?"
        viewModel.postNSMobileSnsPswMgmt(
            PreferencesUtil.userId,
            PreferencesUtil.userInfo?.entUserId ?: "",
            PreferencesUtil.userInfo?.entFlag ?: "", )
            .observe(this, PasswordCheckObserver(onSuccess, msg, entLinkFlag, entFlag))
    }

    fun setLogin() {
        // A user counts as logged in when userId is non-empty, and exactly one of the login and
        // user layouts is shown.
        val isLogin = (PreferencesUtil.userId.length > 0)
        AppLogger.d("setLogin isLogin: ${isLogin}")
        AppLogger.d("setLogin PreferencesUtil.userId: ${PreferencesUtil.userId} ")
        findViewById<LinearLayout>(R.id.loginLayout)?.isVisible = !isLogin
        findViewById<LinearLayout>(R.id.userLayout)?.isVisible = isLogin
        if(isLogin) {
            // FACEBOOK members never see the SNS section; refreshSnsDisplay respects this and does
            // not show it again.
            if (PreferencesUtil.userInfo?.entFlag == "FACEBOOK") {
                val parentView = findViewById<LinearLayout>(R.id.setting_sns_parent);
                parentView.setVisibility(View.GONE)
            }
        }
        AppLogger.d("snsMemberDispYn FACEBOOK = ${ (findViewById<LinearLayout>(R.id.setting_sns_parent).visibility == View.VISIBLE)}")
        // FACEBOOK members are shown by email, others by logon id, and a null value shows as an
        // empty string. When logged out nothing is reset, so the previous text stays in the hidden
        // layout.
        if(isLogin){
            if(PreferencesUtil.userInfo?.entFlag == "FACEBOOK")
                findViewById<TextView>(R.id.userId)?.text = PreferencesUtil.userInfo?.entEmail ?: ""
            else
                findViewById<TextView>(R.id.userId)?.text = PreferencesUtil.userInfo?.logonId ?: ""
        }
    }

    fun loadSnsLoginSettings() {
        //SNS 로그인 연동 list 상태 체크
        viewModel.postSNSLoginInfo(
            PreferencesUtil.userId,
            flagAccptPathCd,
            flagAccptPath,
            listFlag
        )
            .observe(this, Observer<Resource<SNSLoginSettingResponse>> { response ->
                when (response.status) {
                    // Only a successful response with a non-null list touches the switches; an
                    // error leaves them as they were.
                    Resource.Status.ERROR -> {
                    }
                    Resource.Status.SUCCESS -> {
                        AppLogger.d("snsLoginSettingRs = ${response.status}")

                        val entInfoList = response.data?.msg?.root?.entInfoList
                        entInfoList?.let {
                            changeSwitch(entInfoList!!)
                        }
                    }
                    else -> {
                    }
                }
            })
    }


    /**
     * Turns every switch off, then turns on each one whose flag appears in the list. For example,
     * a list holding KAKAO and an unknown flag leaves Naver and Payco off and Kakao on, and
     * ignores the unknown item; an empty list turns all three off.
     */
    private fun changeSwitch(entInfoList: ArrayList<EntInfoList>) {
        for ((k, v) in switchMap) {
            v.isChecked = false
        }

        entInfoList.forEach { item ->
            AppLogger.d("item.entFlag = ${item.entFlag}")
            switchMap[item.entFlag]?.isChecked = true
        }
    }

    // 비밀번호 등록 취소 시 스위치를 이전 상태로 되돌림
    private fun getBackSwitch(isLink: Boolean, entFlag: String) {
        // Sets only the entFlag switch to !isLink, undoing the user's toggle. A cancelled link
        // (isLink true) turns it off, and a cancelled unlink (isLink false) turns it back on; the
        // loop repeats the same assignment once per entry.
        for (entry in switchMap) {
            switchMap[entFlag]?.isChecked = !isLink
        }
    }

    //webview 창 끄기 + 연동 count 재조회
    fun closeWebView() {
        AppLogger.d("closeWebView")

        // Posting through mainHandler runs the reload and hide on the main thread as a later
        // message, whichever thread calls closeWebView.
        mainHandler.post {
            loadSnsLoginSettings()
            // NS 모바일 SNS Display check
            refreshSnsDisplay()
            findViewById<LinearLayout>(R.id.ll_webview).setVisibility(View.GONE)
        }
    }

    fun loadingProgress(isLoading : Boolean) {
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout while it is
        // hidden.
        findViewById<ProgressBar>(R.id.progress)?.visibility =
            if (isLoading) View.VISIBLE else View.INVISIBLE
    }


    override fun onBackPressed() {
        AppLogger.d("onBackPressed")
        // While the web view overlay is open, back navigates inside it or closes it; only with the
        // overlay hidden does back finish the activity.
        if (this@SettingActivity.findViewById<LinearLayout>(R.id.ll_webview).visibility == View.VISIBLE
        ) {
            if (this@SettingActivity.findViewById<BaseWebView>(R.id.webview).canGoBack()) {
                val url = this@SettingActivity.findViewById<BaseWebView>(R.id.webview).url ?: ""

                // A URL containing this path counts as an end page, so back from it closes the
                // overlay even though history exists.
                if (url.contains("/native/naSetting#popup-1")) {
                    closeWebView()
                } else {
                    this@SettingActivity.findViewById<BaseWebView>(R.id.webview).goBack()
                }
            } else {
                closeWebView()
            }
        } else {
            // The finish result code is set before super.onBackPressed so the caller receives it.
            setResult(RESULT_CODE_SETTING_FISNISH)
            super.onBackPressed()
        }
    }

    /**
     * EventBus delivers this on the main thread, so setLogin can touch views directly; a null
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent?) {
        event?.let {
            this.setLogin()
        }
    }

    private class ConsumeTouchListener : View.OnTouchListener {
        /**
         * Returns true for every event, so the view it is set on consumes all touches and its own
         * click handling never runs; the empty when does nothing.
         */
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            when (event?.action) {
            }
            return true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTouchEnable(view: View) {
        view.setOnTouchListener(ConsumeTouchListener())
    }

    private class NoOpAction : () -> Unit {
        override fun invoke() {

        }
    }

    private inner class PasswordDialogClickListener(
        private val observer: PasswordCheckObserver
    ) : DialogInterface.OnClickListener {
        /**
         * Cancel hides the progress bar and puts the switch back to its state before the toggle.
         * Confirm opens the password-check page in the web view with CheckPwWebViewClient, and the
         * original link or unlink action is not run.
         */
        override fun onClick(dialog: DialogInterface?, event: Int) {
            when (event) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    this@SettingActivity.loadingProgress(false)
                    this@SettingActivity.getBackSwitch(observer.isLink, observer.entFlag)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    this@SettingActivity.findViewById<BaseWebView>(R.id.webview).loadUrl(UrlConstants.constWebURL + "native/customer/info/check-pw?isNativeSetting=true")
                    this@SettingActivity.findViewById<BaseWebView>(R.id.webview).webViewClient =
                        CheckPwWebViewClient()
                }
            }
        }
    }

    private inner class CheckPwWebViewClient : BaseWebViewClient() {
        /**
         * isOnceFlag belongs to this client instance, so the overlay is revealed only once while
         * the progress bar is hidden after every finished page.
         */
        var isOnceFlag: Boolean = false

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Each finished page schedules PageFinishedRunnable after 500 ms, which schedules
            // ShowLayoutRunnable after another 100 ms, so the view changes happen about 600 ms
            // after the page finishes.
            this@SettingActivity.findViewById<BaseWebView>(R.id.webview).postDelayed(
                PageFinishedRunnable(), 500
            )
        }

        private inner class PageFinishedRunnable : Runnable {
            override fun run() {
                this@SettingActivity.findViewById<BaseWebView>(R.id.webview).postDelayed(
                    ShowLayoutRunnable(), 100
                )
            }
        }

        private inner class ShowLayoutRunnable : Runnable {
            override fun run() {
                this@SettingActivity.loadingProgress(false)
                if (!(this@CheckPwWebViewClient.isOnceFlag)) {
                    this@SettingActivity.findViewById<LinearLayout>(R.id.ll_webview).visibility = View.VISIBLE
                    this@CheckPwWebViewClient.isOnceFlag = true
                }
            }
        }
    }

    private inner class PasswordCheckObserver(
        private val onSuccess: () -> Unit,
        private val message: String,
        val isLink: Boolean,
        val entFlag: String
    ) : Observer<Resource<NSMobileSnsPswMgmtResponse>> {
        override fun onChanged(response: Resource<NSMobileSnsPswMgmtResponse>) {
            // ERROR hides the progress bar, SUCCESS decides, and any other status is ignored.
            when (response.status) {
                Resource.Status.ERROR -> {
                    this@SettingActivity.loadingProgress(false)
                }
                Resource.Status.SUCCESS -> {
                    val root = response.data?.msg?.root
                    // The password is treated as registered by default, and only a response with
                    // isSuccess "Y" and isRegisteredPwd "N" blocks the action. For example, a null
                    // root or isSuccess "N" still runs onSuccess.
                    var isSnsRegisteredPwd = true
                    if (root != null && root.isSuccess == "Y") {
                        if (root.isRegisteredPwd == "N")
                            isSnsRegisteredPwd = false
                        else if (root.isRegisteredPwd == "Y")
                            isSnsRegisteredPwd = true
                    }
                    AppLogger.d("isSnsRegisteredPwd: $isSnsRegisteredPwd")
                    if (isSnsRegisteredPwd)
                        onSuccess()
                    else {
                        // The dialog gets this observer so its buttons know which entFlag and
                        // direction to revert.
                        DialogUtil.showMessageDialog(
                            this@SettingActivity,
                            message,
                            PasswordDialogClickListener(this),
                            4,
                            callerName = StackTraceUtil.getClassAndMethodName()
                        )
                    }
                }
                else -> return
            }
        }
    }

    private inner class UnlinkConfirmAction(
        private val entFlag: String,
        private val processFlag: String
    ) : () -> Unit {
        override fun invoke() {
            // 해제할 때 확인 다이얼로그 연결
            val snsName = when (entFlag) {
                naverFlag -> FLAG_NAVER_KOREAN
                kakaoFlag -> FLAG_KAKAO_KOREAN
                paycoFlag -> FLAG_PAYCO_KOREAN
                else -> ""
            }
            val message = "$snsName 로그인 설정을 해제 하시겠습니까?"

            // Without a user id no dialog is shown and the switch is not reverted; the toast
            // appears only when not on the real server.
            if (TextUtils.isEmpty(PreferencesUtil.userId)) {
                AppLogger.e("유저아이디 에러 PreferencesUtil.userId: ${PreferencesUtil.userId}")
                if (!UrlConstants.isRealServer) {
                    ToastUtil.showToast("로그인 해제 에러 (유저아이디 없음)\nporcessFlag: $processFlag, entFlag: $entFlag")
                }
                return
            }

            val dialog = CommonDialog(
                this@SettingActivity,
                callerName = StackTraceUtil.getClassAndMethodName()
            )
            dialog.confirmString = "확인"
            dialog.cancelString = "취소"
            // Confirm runs UnlinkAction with the same entFlag and processFlag.
            dialog.confirmListener = UnlinkAction(entFlag, processFlag)
            // Cancel closes the dialog and turns the switch back on.
            dialog.cancelListener = { this@SettingActivity.getBackSwitch(false, entFlag) }
            dialog.message = message
            dialog.show()
        }
    }

    private inner class UnlinkAction(private val entFlag: String, private val processFlag: String) : () -> Unit {
        override fun invoke() {

                // The switch is turned off before the request; UnlinkResultObserver turns it back
                // on if the server does not confirm.
                switchMap[entFlag]?.isChecked = false

                this@SettingActivity.loadingProgress(true)

                viewModel.postSNSLoginEnable(
                    PreferencesUtil.userId,
                    flagAccptPathCd,
                    flagAccptPath,
                    processFlag,
                    entFlag
                )
                    .observe(this@SettingActivity, UnlinkResultObserver(entFlag))
        }
    }

    private inner class UnlinkResultObserver(
        private val entFlag: String
    ) : Observer<Resource<SNSLoginSettingResponse>> {
        override fun onChanged(response: Resource<SNSLoginSettingResponse>) {
            when (response.status) {
                // Loading and other statuses return early, so the body below runs only for a final
                // ERROR or SUCCESS.
                Resource.Status.ERROR, Resource.Status.SUCCESS -> {}
                else -> return
            }

            var isSuccess = false
            var successYn = ""

            this@SettingActivity.loadingProgress(false)

            if (response.status == Resource.Status.SUCCESS) {
                AppLogger.d("postSNSLoginEnable = ${response.status}")
                val root = response.data?.msg

                // Success needs SUCCESS status, a non-null msg and root, and successYn exactly
                // "Y"; a null successYn becomes empty. For example, ERROR, or SUCCESS with
                // successYn "N", both count as failure.
                if (null != root && null != root.root) {
                    successYn = root.root!!.successYn ?: ""
                    when (successYn) {
                        "Y" -> isSuccess = true
                        else -> {}
                    }
                }
            }

            if (isSuccess) {
                AppLogger.d("연동 해제 O 성공 entFlag = $entFlag" + " successYn: $successYn")
            } else {
                AppLogger.d("연동 해제 X 실패 entFlag = $entFlag" + " response.status: ${response.status.name} successYn: $successYn")
                // On failure the switch being unlinked is set back on, with the loop repeating the
                // same assignment for each entry. The link list is not reloaded on either branch.
                for ((k, v) in switchMap) {
                    switchMap[entFlag]?.isChecked = true
                }
            }
        }
    }
}
