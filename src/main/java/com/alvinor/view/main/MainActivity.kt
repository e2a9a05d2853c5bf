/*
 * Hosts the app's main web fragment and an optional splash overlay, and carries out commands from
 * the web page. Those commands cover alerts, phone contacts and calls, file upload,
 * picture-in-picture playback, push permission and in-app review, and each result goes back
 * through InterfaceMgr callbacks. onCreate adds MainFragment first and may then add the splash
 * through parseParam(FRAGMENT_SPLASH). A later parseParam(FRAGMENT_REMOVE_SPLASH) removes the
 * splash and restores normal window insets. permitUtil and the shared result launcher are needed
 * by several bridge methods, so those methods can only run once onCreate has finished. Destroying
 * the activity, other than for a configuration change, ends the whole process.
 */
package com.alvinor.view.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.consts.Constants
import com.alvinor.custom.dialog.NormalDialog
import com.alvinor.databinding.ActivityMainBinding
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.interact.app.MessageDt
import com.alvinor.interact.app.PipPlayDt
import com.alvinor.module.app.ActivityResultCallbackImpl
import com.alvinor.module.auth.PayCoAuth
import com.alvinor.module.manager.FileUploadMgr
import com.alvinor.module.manager.PhoneMgr
import com.alvinor.module.manager.PipPlayMgr
import com.alvinor.module.manager.PushMgr
import com.alvinor.module.push.AirBridgeDeepLink
import com.alvinor.module.web.WebInterfaceNor
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.util.DateUtil
import com.alvinor.util.LogUtil
import com.alvinor.util.PermitUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil
import com.alvinor.util.extension.showDialog
import com.alvinor.view.main.fragment.MainFragment
import com.alvinor.view.splash.SplashFragment
import dagger.hilt.android.AndroidEntryPoint
import java.text.ParseException
import javax.inject.Inject
import kotlin.system.exitProcess

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding>(R.layout.activity_main) {

    /**
     * Assigned in onCreate and read by getContactNum, makeCall, openSysAlarmPermitDialog and
     * getUploadFile, so any of these called before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permitUtil: PermitUtil
    /**
     * Created once for each activity instance; onBackKeyPressed and appFirstloadURL act on this
     * same instance.
     */
    private val mainFragment = MainFragment()
    /**
     * parseParam adds and later removes this same instance, so removal works only on the object
     * that was added.
     */
    private val splashFragment = SplashFragment()
    /**
     * Injected by Hilt; showReviewDialog keeps the next review date under the key
     * "reviewShowDate".
     */
    @Inject lateinit var dsStoreApp: DsStoreApp

    /**
     * Registered in a field initializer so registration happens before the activity reaches
     * STARTED, which registerForActivityResult requires. PhoneMgr and FileUploadMgr share this
     * launcher, and every result goes to ActivityResultCallbackImpl.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent>
            = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallbackImpl())
    /**
     * Assigned only inside appFirstloadURL; the referrer listener reads it after the connection is
     * set up.
     */
    private lateinit var referrerClient: InstallReferrerClient

    /***********************************************************************************************
     * onCreate()            : 1. Activity와 Layout 연결
     *                       : 2. MainFragment 추가
     *                       : 3. Splash 호출
     *                       : 4. 권한 설정
     **********************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MainFragment goes into the container before anything else, so a splash added later to
        // the same container sits above it.
        setFragment(binding.fragContainer.id, mainFragment, "MainFragment")

        binding.lifecycleOwner = this

        permitUtil = PermitUtil(this)

        // 2.1 노티피케이션에서 딥링크 파라메타 받기
        if (intent.getBooleanExtra("showSplash", false)) {
            // The splash overlay is added only when the launching intent carries showSplash=true;
            // otherwise it is never added here.
            parseParam(FRAGMENT_SPLASH)
        }

    }

    /**
     * 구성 변경 시
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 종료 시
     */
    override fun onDestroy() {
        super.onDestroy()

        // isChangingConfigurations is true while the activity is recreated for rotation and
        // similar changes, and skipping the exit then keeps the process alive.
        if (!isChangingConfigurations) {
            finishAffinity()
            // Destroying this activity, other than for recreation after a configuration change,
            // finishes every activity in the task and then ends the process.
            exitProcess(0)
        }
    }

    /**
     * Foreground 상태로 호출 시 Intent
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * Activity 일시 정지 시 호출
     */
    override fun onPause() {
//        5. Back 키 설정
        initBackKey(false)

        super.onPause()
    }

    /**
     * Activity 활성화 시 호출
     */
    override fun onResume() {
//        5. Back 키 설정
        initBackKey()

        super.onResume()
        // Deep-link reception is registered again on every resume.
        AirBridgeDeepLink.setDeepLinkReceive(this)

        // pip 시작
        if(PipPlayMgr.pipPlayDt != null){
            // A stored pipPlayDt marks a pending picture-in-picture request. On return, the
            // permission result is checked and clear() is then called on the manager that is
            // returned.
            val pipPlayMgr = PipPlayMgr(this).checkPermissionResult()
            pipPlayMgr.clear()
        }

        if(WebInterfaceNor.isOpenAppSetting){
            // The flag is reset before the callback, so "showDeviceSetting" is sent once for each
            // return from app settings.
            WebInterfaceNor.isOpenAppSetting = false

            InterfaceMgr.callbackScript("showDeviceSetting", false)
        }
    }

    /**
     * 5. Back 키 설정 함수 재정의
     */
    override fun onBackKeyPressed() {
        // On a network-disconnected page the activity finishes; on any other page the back action
        // is passed to the web as "goBackToWeb".
        if(isNetDisconPage()) finish()
        else InterfaceMgr.callbackScript("goBackToWeb", false)

        // This check is separate from the one above, so with the loading dialog showing, the back
        // action can reach the web and finish the activity on the same press.
        if(MainFragment.showMainLoadingDialog) {
            mainFragment.dismissLoading()
            finish()
        }
    }

    /**
     * 6. 앱 내에서 로그인 시 사용
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed to PayCoAuth together with its request code.
        PayCoAuth.onLoginResult(this, requestCode, resultCode, data)
    }

    /**
     * 웹뷰에서 알럿 호출 시 사용
     */
    fun showDialog(messageDt: MessageDt){
        NormalDialog(this).apply {
            setMessage(messageDt.parameters.message)
            // Button index 1 sends isConfirm "true" and any other index sends "false". The
            // request's seq is echoed, and the callback named by messageDt.command is then
            // invoked.
            showWithCallback { i, _ ->
                InterfaceMgr.setJsonData("isConfirm", if(i == 1) "true" else "false")
                InterfaceMgr.setJsonData("seq", messageDt.parameters.seq)
                InterfaceMgr.callbackScript(messageDt.command)
            }
        }
    }

    /**
     * pip 재생 설정
     */
    fun pipPlay(pipPlayDt: PipPlayDt.Parameters){
        // A new PipPlayMgr is built for each request.
        PipPlayMgr(this).run(pipPlayDt)
    }

    /**
     * 푸시 권한 다이어로그 호출
     */
    fun openSysAlarmPermitDialog(){
        PushMgr(this).open(permitUtil)
    }


//    =============================================== Webview - InterfaceMgr ===============================================
    fun getContactNum(permitResult: Int = -200){
        // Only the contact lookup gets the shared launcher; makeCall below builds PhoneMgr without
        // it.
        PhoneMgr(this, permitUtil, activityResultLauncher).getContactNum(permitResult)
    }

    fun makeCall(phoneNum: String, permitResult: Int = -200){
        PhoneMgr(this, permitUtil).makeCall(phoneNum, permitResult)
    }

    fun showAppSettingDialog(strRes: Int) {
        // Only button index 1 opens the system app settings; any other choice just closes the
        // dialog.
        this.showDialog(
            strRes,
            confirmTextRes = R.string.setting)
        { i, _ ->
            if(i == 1) {
                SysUtil.openAppSetting(this)
            }
        }
    }

    @Throws(ParseException::class)
    fun showReviewDialog(callFunc: String) {
        // Starts true so that, when no date has been stored yet, the review flow is attempted.
        var isAppReview = true
        // preference 에 설정된 리뷰 알럿창 호출 시간을 가져온다.
        val originBeforeDate = dsStoreApp.getValue("reviewShowDate")
        // An empty stored value means no review date was ever saved.
        if (originBeforeDate.isNotEmpty()) {
            val toDay: String = DateUtil.getToday()
            // 작성 최신 날짜가 현재 날짜보다 같거나 이전이 아니면 리뷰 알럿창을 호출하지 않는다.
            isAppReview = DateUtil.isPasted(toDay, originBeforeDate)
        }

        // When the review is not yet due, no request is made, but false is still reported at the
        // end.
        if(isAppReview) {
            val manager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            val activity = this
            request.addOnCompleteListener { task: Task<ReviewInfo> ->
                if (task.isSuccessful) {
                    // We can get the ReviewInfo object
                    val reviewInfo = task.result
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    // Runs whatever the flow's outcome and stores a date one year ahead, so the
                    // next call compares against that date.
                    flow.addOnCompleteListener { _: Task<Void?>? ->
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        // 다시 리뷰 작성 날짜를 넣어야 한다.
                        dsStoreApp.setValue("reviewShowDate", DateUtil.getOneYearAfter())
                    }
                }
            }
        }

        // Runs right away, before the asynchronous review tasks finish, so it reports whether a
        // review was attempted, not its result.
        InterfaceMgr.callbackScriptWithString(callFunc, ResUtil.bool2Str(isAppReview))
    }

    fun getUploadFile(type: String, selectNum: Int = 1){
        // The trailing lambda gets a message resource when file access needs a permission. Button
        // 1 opens settings; any other choice replies "[]" to getAttachment, so the page gets an
        // empty list.
        FileUploadMgr(this, permitUtil, activityResultLauncher)
            .getFile(type, selectNum)
        {
            val act = this
            act.showDialog(it, confirmTextRes = R.string.setting) { i, _ ->
                if(i == 1)
                    SysUtil.openAppSetting(act)
                else
                    InterfaceMgr.callbackScriptWithString("getAttachment", "[]")
            }
        }
    }

//    =============================================== fragment - AppScr ===============================================
    /**
     * 5. 앱 처음 시작 판단 (Back 키 설정 시 사용)
     */
    companion object{
        /**
         * Read once, when the companion is first initialized. Writing "N" in appFirstloadURL does
         * not change it for the rest of the process.
         */
        val isAppFirstStart: Boolean = NSMallApp.storeApp.getValue("appFirstLoad").isEmpty()
        /**
         * Selector values for parseParam; any other value matches no branch and does nothing.
         */
        const val FRAGMENT_SPLASH = 1
        const val FRAGMENT_REMOVE_SPLASH = 2
    }

    /**
     * 8. 메인 -> Splash 생성 및 삭제
     */
    fun parseParam(currentNum: Int) {
        when(currentNum){
            FRAGMENT_SPLASH -> {
                // 1. Splash 생성
                // 1.1 Splash 화면 FullScreen
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                // 1.2 Edge Back Gesture(Android 10 이상) 이전처리
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On API level 30 and above, content is drawn behind the system bars while the
                    // splash is shown.
                    WindowCompat.setDecorFitsSystemWindows(window, false)
                }

                // 1.3 Fragment Splash 설정 및 새움직임 설정(오류 방어)
                try {
                    // commitAllowingStateLoss lets the add go through even after state has been
                    // saved; any exception is only logged in debug builds.
                    supportFragmentManager.beginTransaction()
                        .add(binding.fragContainer.id, splashFragment, "SplashFragment")
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                    if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "▶▶▶▶▶ $e")
                }
            }
            FRAGMENT_REMOVE_SPLASH -> {
                // 1. Edge Back Gesture(Android 10 이상) 이전 원복
                ViewCompat.setOnApplyWindowInsetsListener(binding.fragContainer) { v, windowInsets ->
                    // 1.1 적용할 시스템바의 타입 결정
                    val barsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.displayCutout())

                    // 1.2 키보드 인셋 가져오기
                    val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

                    // The padding applied below uses the larger of the bar and keyboard bottoms.
                    // For example, a 48px navigation bar with an 800px keyboard gives 800px of
                    // bottom padding. Returning CONSUMED stops child views from receiving the
                    // insets.
                    if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "bars : ${barsInsets.top} / ${barsInsets.left} / ${barsInsets.right} / ${barsInsets.bottom}")
                    if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "ime : ${imeInsets.top} / ${imeInsets.left} / ${imeInsets.right} / ${imeInsets.bottom}")

                    // 1.1 인셋 적용
                    v.updatePadding(
                        left = barsInsets.left,
                        top = barsInsets.top,
                        right = barsInsets.right,
                        bottom = maxOf(barsInsets.bottom, imeInsets.bottom)
                    )

                    // 1.2 전달된 WindowInsetsCompat 반환
                    return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
                }

                // 1.3 Splash Screen FullScreen 해제
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

                // 1.4 Edge Back Gesture(Android 10 이상) 이전처리
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Undoes the splash-time setting, so content is laid out inside the system
                    // bars again.
                    WindowCompat.setDecorFitsSystemWindows(window, true)
                }

                // 2. Fragment Splash 제거
                try {
                    // The splash fades out on removal, and the transaction is recorded on the back
                    // stack with reordering allowed.
                    supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.none, R.anim.fade_out)
                        .remove(splashFragment)
                        .setReorderingAllowed(true)
                        .addToBackStack(null)
                        .commitAllowingStateLoss()

                } catch (e: Exception) {
                    if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "▶▶▶▶▶ $e")
                    // If removal fails, every activity in the task is finished and the process
                    // ends.
                    return finishAffinity().also {
                        exitProcess(0)
                    }
                }
            }
        }
    }

    /**
     * 9. 앱 최초 접속 시 (Back 키 설정 시 사용)
     */
    fun appFirstloadURL() {
        if (isAppFirstStart) {
            // First launch loads Constants.WEB_URL and stores "N" so that later processes see
            // appFirstLoad as non-empty.
            mainFragment.loadWebPage(Constants.WEB_URL)
            NSMallApp.storeApp.setValue("appFirstLoad", "N")

            // The install referrer is queried once, on first launch only.
            referrerClient = InstallReferrerClient.newBuilder(this@MainActivity).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        // Details are read only for an OK response. For every response code, the
                        // connection is ended after this when.
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Connection established.
                            val response: ReferrerDetails = referrerClient.getInstallReferrer()
                            val referrerUrl: String = response.getInstallReferrer()
                            val referrerClickTime: Long = response.getReferrerClickTimestampSeconds()
                            val appInstallTime: Long = response.getInstallBeginTimestampSeconds()

                            // Referrer values are logged in debug builds only and are not stored.
                            if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "InstallReferrer Referrer URL: " + referrerUrl)
                            if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "InstallReferrer Click Time: " + referrerClickTime)
                            if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "InstallReferrer Install Time: " + appInstallTime)
                        }
                    }
                    referrerClient.endConnection()
                }

                // A service disconnect also ends the connection, so no reconnect is attempted.
                override fun onInstallReferrerServiceDisconnected() {
                    referrerClient.endConnection()
                }
            })
        }
    }
}
