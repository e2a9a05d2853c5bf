package com.alvinor.view.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.custom.dialog.NormalDialog
import com.alvinor.custom.dialog.PermissionListDialog
import com.alvinor.databinding.ActivitySplashBinding
import com.alvinor.module.manager.ApiConfigMgr
import com.alvinor.module.manager.IntroDataMgr
import com.alvinor.module.security.SecurityMgr
import com.alvinor.util.LogUtil
import com.alvinor.util.NetUtil
import com.alvinor.util.PreferUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil
import com.alvinor.util.extension.showDialog
import com.alvinor.view.main.MainActivity
import com.alvinor.view.splash.data.IntroInfoDt
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.system.exitProcess

/** 첫 접속시 스플래시 화면. */

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment<ActivitySplashBinding, MainActivity>(R.layout.activity_splash) {
    /**
     * isShow is true only between onViewCreated and onStop, because thisClass is set in the first
     * and cleared in the second.
     */
    companion object {
        // 스플래시 표시여부
        val isShow: Boolean
            get() = thisClass != null
        private var thisClass: SplashFragment? = null

        fun instance(): SplashFragment = SplashFragment()
    }

    @Inject
    lateinit var introDataMgr: IntroDataMgr
    /**
     * This flag joins the 1-second wait and the update check. Whichever finishes first only sets
     * it to true. The one that finishes second sees true and goes on to the intro and main steps.
     */
    private var isSplashShowDone = false

    @Inject
    lateinit var securityMgr: SecurityMgr

    // 메인 이동 지연 처리용
    private val handler = Handler(Looper.getMainLooper())

    // ViewModel 주입
    private val splashVm: SplashActivityVm by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before any early return, so isShow is true even when the network error dialog is
        // shown.
        thisClass = this

        // 환경 초기화
        if (MainActivity.isAppFirstStart) {
            PreferUtil(parentActivity).restore()
        }

        // 인트로 이미지 로딩 설정
        introDataMgr.init(splashVm, ResUtil.getDisplayRatio(parentActivity), binding)

        // 네트워크 상태 확인
        if (NetUtil.isNetConnected() == 0) {
            // This returns before the back key is disabled, so back still works here. Confirming
            // the dialog exits the process.
            showErrorDialog(com.alvinor.R.string.err_net, false)
            return
        }

        // 결과를 받기 전, 피킹 방지를 위해 뒤로가기를 막는다.
        disableBackKey()

        // 보안 안전성 검사
        if (!isAppSecuritySafe()) {
            // The notice dialog is already shown, and confirming it exits the app. The config,
            // permission and update steps never run.
            return
        }

        // API Config 로딩 체크 및 조건부 분기
        checkApiConfig()
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so returning from the store with an update still
        // pending shows an error that closes the app.
        if (parentActivity.appUpdater.isUpdate) {
            showErrorDialog(com.alvinor.R.string.app_update_error, false)
        }
    }

    override fun onStop() {
        super.onStop()
        thisClass = null
    }

    override fun onDestroy() {
        stopMoveToMain()
        super.onDestroy()
    }

    private fun errorAndClose() {
        parentActivity.finishAffinity()
        // The process is killed right after finishAffinity, so no static state such as thisClass
        // survives into the next launch.
        exitProcess(0)
    }

    private fun checkApiConfig() {
        // API 설정 로딩 후 차단 여부에 따라 분기
        lifecycleScope.launch {
            try {
                val result = ApiConfigMgr.loadApiConfig()
                
                // A true result means the service is blocked. The app goes to main after 3000 ms
                // and skips the permission list, the update check and the intro.
                if (result) {
                    // 서비스가 차단된 경우
                    if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "Service is blocked. Moving to main after 3 seconds...")
                    moveToMain(3000)
                } else {
                    // 서비스가 정상적인 경우
                    proceedWithSplashFlow()
                }
            } catch (e: Exception) {
                // Any failure while loading the config is treated like the normal case.
                if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "Exception in API Config loading: ${e.message}")
                e.printStackTrace()
                // 예외 발생 시에도 스플래시 흐름 진행
                proceedWithSplashFlow()
            }
        }
    }

    private fun proceedWithSplashFlow() {
        // 잠시 대기 (1초)
        SysUtil.delayStart(1000) {
            // 대기와 업데이트 확인 중 나중에 끝난 쪽에서 인트로 이미지를 확인한다.
            if (isSplashShowDone == false) {
                isSplashShowDone = true
            } else {
                // 최종적으로 웹에서 요청 후, 인트로 이미지 확인 처리.
                checkIntroImage()
            }
        }

        // 퍼미션 목록 동의
        if (showPermissionList() == false) {
            // 업데이트 확인
            appVersionCheck()
        }
    }

    // 메인 이동 정지
    private fun stopMoveToMain() {
        // A null token removes every pending post on this handler, including a delayed move to
        // main.
        handler.removeCallbacksAndMessages(null)
    }

    // 인트로 정보 표시
    // 웹에서 데이터 수신후 or 수신실패 후 로딩한다.
    // 수신 정보가 없으면 미리 확보한 정보를 표시한다.
    private fun loadIntro(newIntroInfoDt: IntroInfoDt? = null) {
        // This runs on the UI thread, so the intro manager is touched only from the main thread
        // whichever thread the response callback uses.
        parentActivity.runOnUiThread {
            if (newIntroInfoDt == null) {
                introDataMgr.loadPrevData()
            } else {
                introDataMgr.loadRecvData(newIntroInfoDt)
            }
        }
    }

    private fun isAppSecuritySafe(): Boolean {
        val res = securityMgr.verifyAll()
        if (!res.result) {
            val message = res.error?.errorMessage ?: ResUtil.string(R.string.err_rooting)
            showNoticeDialog(message)
            return false
        }
        return true
    }

    private fun showPermissionList() : Boolean {
        // 퍼미션 목록을 아직 띄우지 않았다면 띄운다.
        if (NSMallApp.storeApp.getValue("permissionListView").isEmpty()) {
            // appVersionCheck runs after the dialog closes whether or not the user agreed. Only
            // agreeing saves "Y", so declining shows the list again on the next launch.
            PermissionListDialog(parentActivity).showWithCallback { isOk ->
                // OK 신호를 받았을 때만 표시 완료로 저장
                if (isOk) {
                    // 다시 출력하지 않음
                    NSMallApp.storeApp.setValue("permissionListView", "Y")
                }
                // 업데이트 확인 재개
                appVersionCheck()
            }
            // true means the update check is deferred to the dialog callback, so the caller must
            // not start it as well.
            return true
        }
        return false
    }

    // 메인으로 이동
    private fun moveToMain(delayTime: Long = 3000) {
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "▶ 3초 타이머 시작")

        // Parameters are parsed before the first URL is loaded.
        handler.postDelayed({
            // start 처리에서 파라미터를 파싱한다.
            parentActivity.parseParam(2)

            // 웹뷰를 로딩한다.
            parentActivity.appFirstloadURL()
        }, delayTime)
    }

    // 뒤로가기 키 비활성화
    private fun disableBackKey() {
        // An enabled callback with an empty body takes every back press for as long as the
        // activity's lifecycle keeps it registered.
        parentActivity.onBackPressedDispatcher.addCallback(
            parentActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 함수 내용이 비어있습니다. 즉 뒤로 가기 버튼을 누르더라도 아무 일도 일어나지 않게 됩니다.
                }
            })
    }

    // 웹에서 응답받은 인트로 정보를 확인한다.
    internal fun checkIntroImage() {
        // The move to main is scheduled before the popup request returns. An integrity error must
        // cancel it with stopMoveToMain before showing the error.
        if (isSplashShowDone) {

            // 인트로 이미지가 있어도 단지 '3초' 후에 앱 시작한다.
            moveToMain()

            // 인트로 팝업 ID 요청 후 표시 여부 설정.
            splashVm
                .requestIntroPopupId { response, isErr, isCodeSame ->
                    // 정상 수신시 인트로 정보를 표시한다. 수신 정보가 없으면 기존값을 활용한다.
                    if (!isErr) {
                        // 기존 코드와 같으면 처리하지 않음
                        if (isCodeSame) {
                            return@requestIntroPopupId
                        }

                        try {
                            loadIntro(response)
                        } catch (e: Exception) {
                            loadIntro()
                        }
                    } else {
                        // 무결성 오류: 메인 이동을 멈추고 오류를 표시한다.
                        try {
                            stopMoveToMain()

                            showErrorDialog(com.alvinor.R.string.err_integrity, true)
                        } catch (e: Exception) {
                            loadIntro()
                        }
                    }
                }
        } else {
            if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "업데이트 체크 완료")
            isSplashShowDone = true
        }
    }

    // 웹에서 갱신 정보를 요청.
    private fun appVersionCheck() {
        parentActivity.appUpdater.checkAppVersions { appUpdateDt ->
            // 현재 앱 정보
            NSMallApp.storeApp.setValue("appVersion", "5.4.6|${appUpdateDt.latestVersion}")

            // 결과 처리.
            when (appUpdateDt.result) {
                "appUpdateError" -> {
                    showErrorDialog(com.alvinor.R.string.err_normal, false)
                }
                "appUpdateForce" -> {
                    // 업데이트 처리
                    parentActivity.showAppUpdateDialog { isProceed, _ ->
                        if (isProceed) {
                            // If the user does not proceed, the splash stays on screen and never
                            // reaches main.
                            checkIntroImage()
                        }
                    }
                }
                "serverDownNoticeEnable" -> {
                    // 점검 문구 출력
                    val notice = appUpdateDt.notice
                    // The description and due time go on separate lines. With no notice the
                    // message is empty, but the dialog still closes the app.
                    val desc =
                        if (notice != null) {
                            "${notice.desc}\n${notice.due_time}"
                        } else {
                            ""
                        }

                    showNoticeDialog(desc)
                }
                "appUpdateNone" -> {
                    checkIntroImage()
                }
            }
        }
    }

    // 오류 다이얼로그 표시. 확인시 앱 종료.
    fun showErrorDialog(strResId: Int, isOntBunFull: Boolean) {
        // 메인 이동을 멈춘다.
        stopMoveToMain()

        // No dialog is shown while the activity is finishing, but any pending move to main has
        // already been cancelled.
        if (!parentActivity.isFinishing) {
            parentActivity.showDialog(
                strRes = strResId,
                isOneBtn = true,
                isOneBtnFull = isOntBunFull) { which, _ ->
                if (which == 1) {
                    errorAndClose()
                }
            }
        }
    }

    // 공지 다이얼로그 표시. 확인시 앱 종료.
    private fun showNoticeDialog(message: String) {
        val dialog = NormalDialog(parentActivity)
        dialog.setMessage(message)
        dialog.setOneBtn(true)
        dialog.showWithCallback { which, _ ->
            if (which == 1) {
                parentActivity.finishAffinity()
                exitProcess(0)
            }
        }
    }
}
