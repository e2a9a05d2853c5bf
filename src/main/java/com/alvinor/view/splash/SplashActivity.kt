/*
 * Runs the app's startup checks behind the splash screen, then loads intro data and closes itself
 * after a timer. A network check and a security check come first, then a permission list on first
 * launch, then the app updater's version check. A one-second delay races the version check, and
 * isSplashShowDone lets whichever finishes second start the intro step. That step posts a delayed
 * finish on the main-thread handler, which showErrorDialog cancels before showing its dialog.
 * Error and notice dialogs end the whole process when button 1 is pressed.
 */
package com.alvinor.view.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.custom.dialog.NormalDialog
import com.alvinor.custom.dialog.PermissionListDialog
import com.alvinor.databinding.ActivitySplashBinding
import com.alvinor.module.manager.IntroDataMgr
import com.alvinor.module.security.SecurityMgr
import com.alvinor.util.LogUtil
import com.alvinor.util.NetUtil
import com.alvinor.util.PreferUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil
import com.alvinor.util.extension.showDialog
import com.alvinor.view.base.BaseActivity
import com.alvinor.view.main.MainActivity
import com.alvinor.view.splash.data.IntroInfoDt
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.system.exitProcess

/**
 *
 * 스플래시 액티비티 이다. 3초간 뷰를 유지 하고 종료 한다.
 *
 */
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity<ActivitySplashBinding>(R.layout.activity_splash) {

    companion object {
        /**
         * Set in onCreate and cleared in onStop, so isShow is true only between those calls.
         */
        private var thisClass: SplashActivity? = null
        val isShow: Boolean
            get() = (thisClass != null)
    }

    @Inject
    lateinit var securityMgr: SecurityMgr

    @Inject
    lateinit var introDataMgr: IntroDataMgr

    /**
     * The first of the one-second block and checkIntroImage to run only sets this flag. The second
     * sees it set and moves on to the intro request.
     */
    private var isSplashShowDone = false

    /**
     * Holds only the finish posted by moveToMain, so stopMoveToMain can clear everything in it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val splashVm by viewModels<SplashActivityVm>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        thisClass = this
        if (MainActivity.isAppFirstStart) {
            PreferUtil(this).restore()
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        introDataMgr.init(splashVm, ResUtil.getDisplayRatio(this), binding)
        // When the check returns 0, the network error dialog is shown and the rest of startup is
        // skipped.
        if(NetUtil.isNetConnected() == 0) {
            showErrorDialog(R.string.err_net)
            return
        }
        disableBackKey()
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (!isAppSecuritySafe()) {
            return
        }
        // Example: if the version check answers at 400 ms, checkIntroImage only sets the flag, and
        // this block at 1000 ms calls it again to proceed. If the check answers at 1500 ms, this
        // block sets the flag and the later call proceeds.
        SysUtil.delayStart(1000) {
            if (!isSplashShowDone) {
                isSplashShowDone = true
                return@delayStart
            }
            checkIntroImage()
        }
        // Returns true when the dialog is shown, and its callback then runs the version check, so
        // the check starts once on either path.
        if(!showPermissionList()) {
            appVersionCheck()
        }
    }

    override fun onResume() {
        super.onResume()
        if (appUpdater.isUpdate) {
            showErrorDialog(R.string.app_update_error)
        }
    }

    override fun onStop() {
        super.onStop()
        thisClass = null
    }

    private fun errorAndClose() {
        finishAffinity()
        exitProcess(0)
    }

    private fun stopMoveToMain() {
        // Passing null removes every pending callback and message, cancelling the delayed finish.
        handler.removeCallbacksAndMessages(null)
    }

    private fun loadIntro(newIntroInfoDt: IntroInfoDt? = null) {
        runOnUiThread {
            // A null argument selects the previously stored intro data; otherwise the received
            // data is loaded.
            if (newIntroInfoDt == null) introDataMgr.loadPrevData()
            else introDataMgr.loadRecvData(newIntroInfoDt)
        }
    }

    /**
     * 앱의 보안 상태를 점검 한다.
     *
     * @return Boolean / true: 정상, false: 비정상
     * @see SecurityMgr
     */
    private fun isAppSecuritySafe(): Boolean {
        val response = securityMgr.verifyAll()
        if (!response.result) {
            val msg: String = if (response.error?.errorMessage != null) {
                response.error?.errorMessage!!
            } else {
                ResUtil.string(R.string.err_rooting)
            }
            showNoticeDialog(msg)
            return false
        }
        return true
    }

    /**
     * 최초 실행시 퍼미션 리스트 다이어로그를 보여준다.
     *
     * @return Boolean / true: 다이어로그 출력, false: 보이지 않음
     * @see PermissionListDialog
     */
    private fun showPermissionList(): Boolean {
        // An empty value marks the first run. It becomes "Y" only when the dialog reports true, so
        // a false result shows the list again next launch, while the version check runs either
        // way.
        if(NSMallApp.storeApp.getValue("permissionListView").isEmpty()) {
            PermissionListDialog(this).showWithCallback { result ->
                if (result) {
                    NSMallApp.storeApp.setValue("permissionListView", "Y")
                }
                appVersionCheck()
            }
            return true
        }
        return false
    }

    /**
     * 스플래시 화면을 보여줄 시간 후에 액티비티를 종료한다.
     *
     * @param delayTime / long, 미지정시 3000 으로 셋팅 된다.
     */
    private fun moveToMain(delayTime: Long = 3000) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "▶ 3초 타이머 시작")
        // The activity finishes after delayTime unless stopMoveToMain clears the handler first.
        handler.postDelayed({ this@SplashActivity.finish() }, delayTime)
    }

    /**
     * 물리적 백버튼 이벤트 발생 차단
     */
    private fun disableBackKey() {
        // An enabled callback with an empty body consumes every back press while the splash is
        // open.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
    }

    /**
     * 온보딩 화면을 보여 준다.
     */
    fun checkIntroImage() {
        if (isSplashShowDone) {
            // The finish timer starts before the request, so an internal error still lets the
            // splash close after 3000 ms.
            moveToMain()
            splashVm.requestIntroPopupId { newIntroInfoDt, isIntegrityError, isInternalError ->
                try {
                    if (isIntegrityError) {
                        // Cancels the pending finish so the full-width error dialog stays until
                        // its button ends the process.
                        stopMoveToMain()
                        showErrorDialog(R.string.err_integrity, true)
                        return@requestIntroPopupId
                    }
                    if (isInternalError) {
                        return@requestIntroPopupId
                    }
                    loadIntro(newIntroInfoDt)
                } catch (e: Exception) {
                    // Any exception while handling the response falls back to the stored intro
                    // data.
                    loadIntro()
                }
            }
        } else {
            if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "업데이트 체크 완료")
            // First arrival: only the flag is set, and the one-second block calls this method
            // again.
            isSplashShowDone = true
        }
    }

    /**
     * 서버와 통신하여 최신 버젼 판별 처리 한다.
     *
     */
    private fun appVersionCheck() {
        // Stores a pipe-separated string of a fixed prefix and the server's latest version before
        // branching on the result.
        appUpdater.checkAppVersions(callback = { appUpdateDt ->
            NSMallApp.storeApp.setValue("appVersion", "5.0.10|${appUpdateDt.latestVersion}")
            when(appUpdateDt.result) {
                "appUpdateForce" -> {
                    showAppUpdateDialog { isUpdateStart, _ ->
                        if (isUpdateStart) {
                            // Proceeds to the intro step only when the update dialog reports that
                            // the update started.
                            checkIntroImage()
                        }
                    }
                }
                "appUpdateNone" -> {
                    checkIntroImage()
                }
                "serverDownNoticeEnable" -> {
                    // The message is the notice description and due time on two lines, or empty
                    // when there is no notice.
                    val msg = if(appUpdateDt.notice != null) "${appUpdateDt.notice!!.desc}\n${appUpdateDt.notice!!.due_time}" else ""
                    showNoticeDialog(msg)
                }
                "appUpdateError" -> {
                    showErrorDialog(R.string.err_normal)
                }
            }
        })
    }

    /**
     * 에러 다이어로그를 보여준다.
     *
     * @param strResId / int, 리소스 아이디
     * @param isOntBunFull / boolean, 다이어로그 버튼 표시 옵션
     */
    override fun showErrorDialog(strResId: Int, isOntBunFull: Boolean) {
        stopMoveToMain()
        // Nothing is shown once the activity is finishing.
        if (!isFinishing) {
            showDialog(strResId, isOneBtn = true, isOneBtnFull = isOntBunFull) { which, _ ->
                if (which == 1) {
                    errorAndClose()
                }
            }
        }
    }

    /**
     * 통지 메세지 다이어로그를 보여준다.
     *
     * @param msg / String, 메세지
     */
    private fun showNoticeDialog(msg: String) {
        NormalDialog(this).run {
            setMessage(msg)
            setOneBtn(true)
            showWithCallback { which, _ ->
                if (which == 1) {
                    finishAffinity()
                    exitProcess(0)
                }
            }
        }
    }
}
