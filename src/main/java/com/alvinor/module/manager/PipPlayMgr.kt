/*
 * Starts picture-in-picture playback once the OS version, overlay permission and PIP permission
 * allow it, otherwise offering the matching settings screen. When the user agrees, the request and
 * which screen was opened go into companion fields. checkPermissionResult later reads them to
 * report a denial, ask for the next permission or start playback. Outcomes reach the script side
 * through InterfaceMgr as "pipPlay", and clear resets the stored state.
 */
package com.alvinor.module.manager

import android.os.Build
import android.util.Log
import com.alvinor.R
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.interact.app.PipPlayDt
import com.alvinor.util.LogUtil
import com.alvinor.util.SysUtil
import com.alvinor.util.extension.showDialog
import com.alvinor.view.main.MainActivity
import com.alvinor.view.pip.PipPlayActivity

// PIP 재생 기능 담당 : PIP 재생을 위한 권한 체크 등 처리
class PipPlayMgr(private val activity: MainActivity) {
    /**
     * The fields live in the companion, so a pending request survives a new PipPlayMgr instance.
     */
    companion object {
        // 설정을 배치하기 위한 구분자
        private const val REQUEST_NULL = 0
        private const val REQUEST_OVERLAY = 1
        private const val REQUEST_PIP = 2


        // 권한 설정때문에 기다리는 정보
        var pipPlayDt: PipPlayDt.Parameters? = null
        /**
         * Holds one of the REQUEST_ values, naming the settings screen that was opened last.
         */
        var pipSetting = 0
    }

    //PIP 재생 실행
    fun run(pipPlayDt: PipPlayDt.Parameters) {
        // Below API 26, playback is refused and reported with the state "not".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            activity.showErrorDialog(R.string.err_pip_not_support)
            callbackPipResult(pipPlayDt, "not")
            return
        }

        // 권한이 준비되지 않았다면 설정하게 한다.
        if (!SysUtil.isOverlayPermission()) {
            moveToOverlaySetting(pipPlayDt)
            return
        }
        if (!SysUtil.isPipPermission(activity)) {
            moveToPipSetting(pipPlayDt)
            return
        }

        runPipActivity(pipPlayDt)
    }

    private fun moveToOverlaySetting(pipPlayDt: PipPlayDt.Parameters) {
        activity.showDialog(R.string.permit_overlay_pip, confirmTextRes = R.string.move_setting) { type, _ ->
            if (type == 1) {
                SysUtil.openOverlaySetting(activity)
                PipPlayMgr.pipPlayDt = pipPlayDt
                PipPlayMgr.pipSetting = REQUEST_OVERLAY
            } else {
                PipPlayMgr.pipSetting = REQUEST_NULL
                callbackPipResult(pipPlayDt, "deny")
            }
        }
    }

    private fun moveToPipSetting(pipPlayDt: PipPlayDt.Parameters) {
        activity.showDialog(R.string.permit_pip_mode, confirmTextRes = R.string.move_setting) { type, _ ->
            if (type == 1) {
                SysUtil.openAppSetting(activity)
                PipPlayMgr.pipPlayDt = pipPlayDt
                PipPlayMgr.pipSetting = REQUEST_PIP
            } else {
                PipPlayMgr.pipSetting = REQUEST_NULL
                callbackPipResult(pipPlayDt, "deny")
            }
        }
    }


    // 설정후, 권한이 재생하기에 유효한지 다시 검사. 없다면 그 권한으로 다시 이동
    // 다시 설정을 원치 않는다면 PIP 를 중단
    fun checkPermissionResult(): PipPlayMgr {
        val pipPlayDt = PipPlayMgr.pipPlayDt
        if (pipPlayDt != null) {
            // 권한 검사를 하고 새로운 권한을 설정하게 하거나 재생을 시작한다.
            val isOverlayPermission = SysUtil.isOverlayPermission()
            val isPipPermission = SysUtil.isPipPermission(activity)
            val pipSetting = PipPlayMgr.pipSetting

            // Example: after the overlay screen, overlay granted but PIP missing skips the first
            // two branches and calls run again, which then shows the PIP dialog.
            if (pipSetting == REQUEST_OVERLAY && !isOverlayPermission) {
                callbackPipResult(pipPlayDt, "deny")
                PipPlayMgr.pipSetting = REQUEST_NULL
            } else if (pipSetting == REQUEST_PIP && !isPipPermission) {
                callbackPipResult(pipPlayDt, "deny")
                PipPlayMgr.pipSetting = REQUEST_NULL
            } else if (pipSetting == REQUEST_OVERLAY && !isPipPermission) {
                run(pipPlayDt)
            } else if (isOverlayPermission && isPipPermission) {
                runPipActivity(pipPlayDt)
            }
        }
        return this
    }

    fun clear() {
        PipPlayMgr.pipPlayDt = null
        PipPlayMgr.pipSetting = REQUEST_NULL
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "PIP : 재생 정보 삭제")
    }

    private fun runPipActivity(pipPlayDt: PipPlayDt.Parameters) {
        // If the same URL is already playing, nothing is relaunched; otherwise the activity starts
        // and forwards its result string to the script.
        PipPlayActivity.isRun(pipPlayDt.mUrl) {
            if (it) {
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "PIP : 같은 url이라 계속 재생")
                return@isRun
            } else {
                PipPlayActivity.launch(activity, pipPlayDt) {
                    InterfaceMgr.callbackScriptWithString("pipPlay", it)
                }
            }
        }
    }

    private fun callbackPipResult(pipPlayDt: PipPlayDt.Parameters, state: String) {
        // The state is written into the given object itself before it is serialized.
        InterfaceMgr.callbackScriptWithString("pipPlay", pipPlayDt.also { it.state = state }.toJsonStr())
    }
}
