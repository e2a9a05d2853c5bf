/*
 * Decides what the splash screen shows. At construction it hashes the app's signing certificate
 * into key, then sends that key to ask the server for the current intro popup id, and compares the
 * id with the intro restored into prevIntroDt. If the id matches, or is empty, the caller is told
 * to reuse the stored intro or show the default image. Otherwise it fetches the new intro and
 * either hands it over at once (HTML) or races an image download against a 500 ms timer. The
 * stored callback, the timeout flag and the finish flag are shared across threads under the
 * ViewModel's own monitor.
 */
package com.alvinor.view.splash

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.alvinor.NSMallApp
import com.alvinor.interact.retrofit.api.ApiService
import com.alvinor.interact.retrofit.api.requestApi
import com.alvinor.interact.retrofit.model.IntroInfoMdl
import com.alvinor.module.manager.IntroDataMgr
import com.alvinor.util.LogUtil
import com.alvinor.util.SysUtil
import com.alvinor.view.splash.data.IntroInfoDt
import java.security.MessageDigest
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.schedule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SplashActivityVm @Inject constructor(
    private val introImgMgr: IntroDataMgr
) : ViewModel() {

    /**
     * Arguments are the new intro data or null, whether the server request failed, and whether to
     * show the default image; set per request and nulled after its first call through
     * downloadCallbackInvoke or in onCleared.
     */
    private var introDownCallback: ((newIntroInfoDt: IntroInfoDt?, isReqServerFail: Boolean, isShowDefaultImg: Boolean) -> Unit)? = null
    /**
     * Base64 SHA digest of the signing certificate, sent as encKey; stays empty when no signature
     * is found or reading fails.
     */
    private var key: String = ""

    /**
     * Set by the 500 ms timer so a download finishing later only saves its data instead of calling
     * back.
     */
    private var isDownloadTimeOut = false

    /**
     * Kotlin runs initializers in source order, so key must be declared above this block or its ""
     * initializer would overwrite the computed value.
     */
    init {
        getKey()
    }

    val prevIntroDt = IntroInfoDt().restore()

    fun requestIntroPopupId(
        callback: ((newIntroInfoDt: IntroInfoDt?, isReqServerFail: Boolean, isShowDefaultImg: Boolean) -> Unit)? = null
    ) {
        viewModelScope.launch {
            introDownCallback = callback
            // Server failure gives (false, "", true); a non-"0000" result gives (true, "", false),
            // so it ends in the default-image branch below.
            getIntroPopupId() { isPreIntroPopupIdEqServer, newPopupId, isReqServerFail ->
                if (!isReqServerFail) {
                    if (isPreIntroPopupIdEqServer) {
                        if (LogUtil.DEBUG)
                            Log.d("NSMall", "${LogUtil.header}■■■ 다운로드 받은 인트로와 서버에 있는 인트로 같음")
                        if (newPopupId.isEmpty())
                            // Equal but empty id means the server has no intro, so the caller gets
                            // (null, false, true).
                            downloadCallbackInvoke(isShowDefaultImg = true)
                        else
                            downloadCallbackInvoke()
                    } else {
                        if (LogUtil.DEBUG)
                            Log.d("NSMall", "${LogUtil.header}■■■ 다운로드 받은 인트로와 서버에 있는 인트로 다름")
                        // The lambda is not suspending, so a new coroutine is needed to call
                        // requestIntroInfo.
                        viewModelScope.launch { requestIntroInfo(newPopupId) }
                    }
                } else callback?.invoke(null, true, false)
            }
        }
    }

    fun isPreIntroExist(): Boolean {
        // A blank type means no usable intro was restored.
        return prevIntroDt.data.type.trim().isNotEmpty()
    }

    /**
     * On "0000" the result goes to downloadIntroImages, which reports later from its own
     * coroutine; any other code or an exception leaves isSuccess false and the finally block
     * reports the default image.
     */
    private suspend fun requestIntroInfo(newPopupId: String) {
        var isSuccess = true
        try {
            ApiService.getRequest().getIntroInfo(
                popupSprType = "INT",
                busChnId = "INT",
                deviceChnId = "string",
                dispPopupId = newPopupId,
                dispCompntType = "string",
                nowDate = "string"
            ).requestApi { newIntroData ->
                if (newIntroData.data.resultCode == "0000") {
                    downloadIntroImages(recvIntroData = newIntroData.data.resultData, newPopupId)
                    if (LogUtil.DEBUG)
                        Log.d("NSMall", "${LogUtil.header}■■■ 인트로 데이터 가져오기 성공")
                } else {
                    isSuccess = false
                    if (LogUtil.DEBUG)
                        Log.d("NSMall", "${LogUtil.header}XXXX 인트로 데이터 가져오기 실패 : ${newIntroData.data.resultCode}")
                }
            }
        } catch (e: Exception) {
            isSuccess = false
        }
        finally {
            if (!isSuccess)
                downloadCallbackInvoke(isShowDefaultImg = true)
        }
    }

    private fun getKey() {
        var signatures: Array<Signature>?
        try {
            val packageInfo = SysUtil.getPackageInfo(NSMallApp.appContext(), PackageManager.GET_SIGNING_CERTIFICATES)

            // android 버전등에 따라 서명이 없을 수 있음
            signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.signingInfo?.apkContentsSigners
            } else {
                packageInfo.signatures
            }

            // Null or empty signer lists both leave key empty.
            if (signatures?.isNotEmpty() == true) {
                signatures.forEach { signature ->
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    val digest = md.digest()
                    // Each signer overwrites key, so with several signers the last one's digest is
                    // sent.
                    key = Base64.encodeToString(digest, Base64.NO_WRAP)
                    if (LogUtil.DEBUG)
                        Log.e("NSMall", "${LogUtil.header}key : $key")
                }
            } else key = ""
        } catch (e: Exception) {
            key = ""
        }
    }

    /**
     * Calls back with (stored id equals server id, server id, request failed).
     */
    private suspend fun getIntroPopupId(callback: (Boolean, String, Boolean) -> Unit) {
        try {
            ApiService.getRequest().getIntroPopupId(encKey = key).requestApi { introVer ->
                if (introVer.data.resultCode == "0000") {
                    if (LogUtil.DEBUG)
                        Log.d("NSMall", "${LogUtil.header}■■■ server <- ${introVer.getPopopId()} == ${prevIntroDt.popUpId} -> Phone")
                    // An empty server id counts as equal, so nothing new is fetched.
                    val ret = if (introVer.getPopopId().isEmpty()) true
                    else prevIntroDt.popUpId == introVer.getPopopId()
                    callback.invoke(ret, introVer.getPopopId(), false)
                } else {
                    callback.invoke(true, "", false)
                }
            }
        } catch (e: Exception) {
            callback.invoke(false, "", true)
            if (LogUtil.DEBUG)
                Log.d("NSMall", "${LogUtil.header}■■■ intro version check error : $e")
        }
    }

    override fun onCleared() {
        // Takes the same monitor as downloadCallbackInvoke and the timer, so a late timer or
        // download cannot invoke a cleared screen's callback.
        synchronized(this) { introDownCallback = null }
        super.onCleared()
    }

    @Synchronized
    private fun downloadCallbackInvoke(newIntroInfoDt: IntroInfoDt? = null, isShowDefaultImg: Boolean = false) {
        // isReqServerFail is always false here; nulling afterwards makes every later call a no-op,
        // so only the first of timer and download reaches the caller.
        introDownCallback?.invoke(newIntroInfoDt, false, isShowDefaultImg)
        introDownCallback = null
    }

    private fun downloadIntroImages(recvIntroData: IntroInfoMdl.ResultData, newPopupId: String) {
        // Reset so a timeout from an earlier download does not affect this one.
        isDownloadTimeOut = false

        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Captured by both the timer and the download callback and only changed under the
                // ViewModel lock.
                var isDownloadFinish = false
                val dt = IntroInfoDt().setNewPopupData(recvIntroData, newPopupId)

                when {
                    dt.data.type.isEmpty() -> downloadCallbackInvoke(isShowDefaultImg = true)
                    // HTML has no files to fetch, so the data is passed back at once.
                    dt.data.type == "HTML" -> {
                        if (LogUtil.DEBUG)
                            Log.d("NSMall", "${LogUtil.header}■■■ 로뎀 애니매이션 저장 완료")
                        isDownloadFinish = true
                        downloadCallbackInvoke(newIntroInfoDt = dt)
                    }
                    // Any other non-empty type gives (null, false, false), the same signal as an
                    // unchanged intro.
                    dt.data.type != "IMG" &&
                            dt.data.type != "IMGTXT" -> downloadCallbackInvoke(null)

                    else -> {
                        // The text part is saved before the image download starts.
                        dt.saveText()
                        // 0.5초 안에 다운로드가 끝나지 않으면 기본 이미지로 진행
                        Timer().schedule(500L) {
                            // Whichever of timer and download takes the lock first decides the
                            // outcome.
                            synchronized(this@SplashActivityVm) {
                                if (!isDownloadFinish) {
                                    downloadCallbackInvoke(isShowDefaultImg = true)
                                }
                                isDownloadTimeOut = true
                            }
                        }
                        introImgMgr.download(recvIntroData.getCompntCachingPaths())
                        { isSuccess, savePathName ->
                            val timedOut = synchronized(this@SplashActivityVm) {
                                isDownloadFinish = true
                                isDownloadTimeOut
                            }
                            if (LogUtil.DEBUG) Log.d(
                                "NSMall",
                                "${LogUtil.header}■■■ 인트로 이미지 다운로드 : $savePathName"
                            )
                            if (isSuccess) {
                                // The saved file path becomes the display data.
                                dt.data.dispData = savePathName
                                if (timedOut) {
                                    if (LogUtil.DEBUG) Log.d(
                                        "NSMall",
                                        "${LogUtil.header}■■■ 인트로 이미지 다운로드 성공 : - 0.5초 타임 아웃"
                                    )
                                    dt.saveData()
                                } else {
                                    if (LogUtil.DEBUG) Log.d(
                                        "NSMall",
                                        "${LogUtil.header}■■■ 인트로 이미지 다운로드 성공"
                                    )
                                    downloadCallbackInvoke(newIntroInfoDt = dt)
                                }
                            } else {
                                if (LogUtil.DEBUG) Log.d(
                                    "NSMall",
                                    "${LogUtil.header}■■■ 인트로 이미지 다운로드 실패"
                                )
                                dt.data.dispData = ""
                                downloadCallbackInvoke(isShowDefaultImg = true)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception on this path falls back to the default image.
                downloadCallbackInvoke(isShowDefaultImg = true)
            }
        }
    }
}
