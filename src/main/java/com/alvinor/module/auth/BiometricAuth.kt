/*
 * Implements that login contract with AndroidX biometric prompts. login saves the caller's
 * callback, then picks one of two prompt paths from the stored bioMetricAuthYn flag. Each path
 * checks device support, shows a BiometricPrompt and, on success, looks up a follow-up method by
 * name in funMap. Both follow-ups read bioMetricToken from the app store and send a JSON result to
 * the saved callback; errors reach the same callback. Once the user confirms a permanent lockout,
 * later prompts switch to device credential authentication.
 */
package com.alvinor.module.auth

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.custom.dialog.NormalDialog
import com.alvinor.interact.app.SnsLogIn
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.util.LogUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.extension.toJsonString
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import javax.inject.Singleton
import kotlin.reflect.KFunction

/**
 * The activity hosts every prompt and dialog and is the context for BiometricManager.
 */
@Singleton
class BiometricAuth(private val activity: AppCompatActivity) : AuthInterface {
    // 잠금 이벤트 발생 여부
    private var isLockout = false

    // 이벤트 발생 후 영구적인 이벤트 여부
    var isLockoutPermanent = false

    /**
     * Set by login and read by bioLoginFinish and the device credential callbacks. It is
     * overwritten on each login, so only the latest caller gets results, and a result that arrives
     * before any login is dropped.
     */
    private var bioLoginResultCallbackFunc : ((Boolean, String) -> Unit)? = null

    val dsStoreApp: DsStoreApp = NSMallApp.storeApp

    // func처리 맵 func이름, 파라미터
    private val funMap: HashMap<String, KFunction<Unit>> = hashMapOf(
        "showBiometricPromptForEncryption" to ::showBiometricPromptForEncryption,
        "showBiometricPromptForDecryption" to ::showBiometricPromptForDecryption,
        "storeTokenToPrefs" to ::storeTokenToPrefs,
        "loadTokenFromPrefs" to ::loadTokenFromPrefs
    )

    // 생체인증 결과
    override fun login(callback: (Boolean, String) -> Unit) {
        // Saved before the prompt starts because results arrive later, asynchronously, on the main
        // executor.
        bioLoginResultCallbackFunc = callback
        // 생체인증 사용시
        if(dsStoreApp.getValue("bioMetricAuthYn") == "Y"){
            // "Y" means biometric use was recorded, so the prompt only reads the saved token. Any
            // other value, null included, takes the first-time path.
            showBiometricPromptForDecryption()
        }else {
            showBiometricPromptForEncryption()
        }

    }

    override fun unlink(
        logInInfo: SnsLogIn.Parameters, 
        callback: (String) -> Unit
    ) {
        // logInInfo is not read. logout runs without a callback, so it only writes a fresh token;
        // "true" is then reported.
        logout()
        callback("true")
    }

    override fun logout(callback: ((String) -> Unit)?) {
        // Replaces the saved token with a new random one, so a later login returns a different id
        // than before.
        dsStoreApp.setValue("bioMetricToken", generateToken())
        callback?.invoke("true")
    }

    override fun profile(
        mc_000: String,
        mc_001: String,
        mc_002: String,
        mc_003: String,
        mc_004: String,
        sw_002: String,
        callback: (Boolean, String) -> Unit
    ) {
        // Only logs when LogUtil.DEBUG is set; the callback is never invoked.
        if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "BiometricAuth profile : 사용 안함")
    }

    //Biometric 인증 암호화 토큰 생성
    fun showBiometricPromptForEncryption(){
        // BIOMETRIC_WEAK accepts Class 2 or stronger biometrics and excludes device credentials.
        val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK
        val canAuthenticate = canAuthenticate(authenticators) // Biometric 인증 사용 가능 여부
        //  Biometric 인증 관련 오류 확인
        when (canAuthenticate) {
            // Only BIOMETRIC_SUCCESS goes on to the prompt. Every other status returns without
            // invoking the login callback.
            BiometricManager.BIOMETRIC_SUCCESS -> {}
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "[Error]showBiometricPromptForEncryption: $canAuthenticate")
                return
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                showOneButtonDialog(ResUtil.string(R.string.biometric_auth_turn_on))
                return
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                showOneButtonDialog(ResUtil.string(R.string.biometric_auth_impossible))
                return
            }
            else -> {
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "[Error]showBiometricPromptForEncryption: $canAuthenticate")
                return
            }
        }

        // The success follow-up is storeTokenToPrefs, resolved through funMap.
        val biometricPrompt: BiometricPrompt = createBiometricPrompt("storeTokenToPrefs")
        // Set only after the user confirms the permanent lockout dialog. While it is true, device
        // credential authentication replaces the biometric prompt.
        if (isLockoutPermanent) {
            processLockoutPermanent("showBiometricPromptForEncryption")
        } else {
            // 생체 인증 시작
            try {
                val promptInfo = createPromptInfo(ResUtil.string(R.string.biometric_auth_login_title), "", ResUtil.string(R.string.biometric_auth_login_description), ResUtil.string(R.string.cancel))
                biometricPrompt.authenticate(promptInfo)
            } catch (e: Exception) {
                // Any exception from building or starting the prompt shows a failure dialog, and
                // the login callback gets no result.
                showOneButtonDialog(ResUtil.string(R.string.biometric_auth_fingerprint_fail))
                return
            }
        }
    }

    //Biometric 인증 복호화 토큰 조회
    fun showBiometricPromptForDecryption(){
        val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK
        val canAuthenticate = canAuthenticate(authenticators) // Biometric 인증 사용 가능 여부
        // Unlike the first-time path, only the not-enrolled case shows a dialog; missing or
        // unavailable hardware is only logged.
        when (canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> {}
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                showOneButtonDialog(ResUtil.string(R.string.biometric_auth_turn_on))
                return
            }
            else -> {
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "[Error]showBiometricPromptForDecryption: $canAuthenticate")
                return
            }
        }

        // Biometric 잠금시
        if (isLockoutPermanent) {
            processLockoutPermanent("showBiometricPromptForDecryption")
            return
        }

        // 생체 인증 시작
        try {
            val promptInfo = createPromptInfo(ResUtil.string(R.string.biometric_auth_login_title), "", ResUtil.string(R.string.biometric_auth_login_description), ResUtil.string(R.string.cancel))
            // On success, loadTokenFromPrefs receives the AuthenticationResult.
            val biometricPrompt = createBiometricPrompt("loadTokenFromPrefs")
            biometricPrompt.authenticate(promptInfo)
        } catch (e: Exception) {
            showOneButtonDialog(ResUtil.string(R.string.biometric_auth_fingerprint_fail))
            return
        }
    }

    /**
     * authResult is not read. The reported id is whatever bioMetricToken holds, sent with bioUseYn
     * "Y".
     */
    fun loadTokenFromPrefs(authResult: BiometricPrompt.AuthenticationResult) {
        // 저장된 토큰을 불러옵니다.
        val token = dsStoreApp.getValue("bioMetricToken")
        if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "[토큰 불러오기 성공]")
        bioLoginFinish(true, token, "Y")
    }

    /**
     * The parameter is unused but still needed, because the biometric success path calls the
     * mapped function with one argument.
     */
    fun storeTokenToPrefs(authResult: BiometricPrompt.AuthenticationResult) {
        // 저장된 토큰으로 인증 결과를 반환합니다.
        bioLoginFinish(true, dsStoreApp.getValue("bioMetricToken"), "Y")
    }

    // 생체인증 결과 반환
    private fun bioLoginFinish(isSuccess: Boolean, id: String?, bioUseYn: String) {
        // Example: a cancelled prompt for a stored userId u1 gives the callback false and the map
        // userId u1, id "", bioUseYn "", serialized by toJsonString. On success, id carries the
        // token and bioUseYn is "Y".
        val returnMap = mutableMapOf<String, String?>().apply {
            this["userId"] = dsStoreApp.getValue("userId")
            this["id"] = id
            this["bioUseYn"] = bioUseYn
        }
        // 결과 반환
        bioLoginResultCallbackFunc?.invoke(isSuccess, returnMap.toJsonString())
    }

    // 생체인증 지원여부 체크
    private fun canAuthenticate(authenticators: Int): Int {
        // Only queries availability for the given authenticator set and returns a
        // BIOMETRIC_SUCCESS or BIOMETRIC_ERROR_* status; no UI is shown.
        val biometricManager = BiometricManager.from(activity)
        val canAuthenticateResult = biometricManager.canAuthenticate(authenticators)
        return canAuthenticateResult
    }

    // 생체 인증 잠금 발생 시 처리
    private fun processLockoutPermanent(funName: String){
        // Falls back to the PIN, pattern or password, which stay usable after biometrics are
        // permanently locked.
        val authenticators = BiometricManager.Authenticators.DEVICE_CREDENTIAL
        val canAuthenticateResult = canAuthenticate(authenticators)

        when (canAuthenticateResult) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                try {
                    // No negative button is set, because AndroidX rejects one at build time when
                    // DEVICE_CREDENTIAL is allowed.
                    val promptInfoBuilder = createPromptInfoBuilder(ResUtil.string(R.string.biometric_auth_device_login), "", "", false)
                    promptInfoBuilder.setAllowedAuthenticators(authenticators)
                    val promptInfo = promptInfoBuilder.build()
                    val biometricPrompt = createDeviceCredentialPrompt(funName)
                    biometricPrompt.authenticate(promptInfo)
                } catch (e: Exception) {
                    // A failure from building or starting the prompt is reported as a failed login
                    // carrying the exception text.
                    bioLoginResultCallbackFunc?.invoke(false, "$e")
                    return
                }
            }
            else -> {
                // With no device credential available, nothing is shown and the login callback
                // gets no result.
                return
            }
        }
    }

    // 생체 인증 Prompt 설정
    private fun createPromptInfoBuilder(title: String, subTitle: String, description: String, isConfirmationRequired: Boolean): BiometricPrompt.PromptInfo.Builder {
        // Returned unbuilt so callers can still add a negative button or allowed authenticators.
        return BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(title)
            setSubtitle(subTitle)
            setDescription(description)
            setConfirmationRequired(isConfirmationRequired)
        }
    }

    // 생체 인증 Prompt 세부 설정
    private fun createPromptInfo(
        title: String,
        subTitle: String,
        description: String,
        txtCancel: String
    ): BiometricPrompt.PromptInfo {
        // A negative button text is required here, since only biometrics are allowed and build
        // throws without one.
        return createPromptInfoBuilder(title, subTitle, description, false)
            .setNegativeButtonText(txtCancel)
            .build()
    }

    // 생체 인증 Prompt (잠김 발생 시) Device 인증처리
    private fun createDeviceCredentialPrompt(funName: String): BiometricPrompt {
        // The main executor runs the callbacks on the UI thread, where the dialogs they show must
        // be created.
        val executor = ContextCompat.getMainExecutor(activity)
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errCode, errString)
                // As in the biometric prompt, errors here are reported to the login callback as
                // failure.
                bioLoginResultCallbackFunc?.invoke(false, "errCode is $errCode and errString is: $errString")
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "Device credential Authentication was successful")
                // A passed device credential clears both lockout flags, so the next login goes
                // back to the biometric prompt.
                isLockout = false
                isLockoutPermanent = false
                // A name missing from funMap resolves to null, and nothing runs.
                val function = funMap[funName]
                // 인증이 성공한 후 필요한 작업을 수행합니다.
                function?.call()
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                // Only logged; no result is reported from here.
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "Device credential authentication failed for unknown reason.")
            }
        }
        return BiometricPrompt(activity, executor, callback)
    }

    // 생체 인증 Prompt 초기화
    private fun createBiometricPrompt(funName: String): BiometricPrompt {
        val executor = ContextCompat.getMainExecutor(activity)
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            // 사용자가 인증 절차 중에 오류가 발생했을 때 콜백입니다.
            // 연달아 실패하면 기기가 잠금됩니다.
            override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errCode, errString)
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "errCode is $errCode and errString is: $errString")
                // An error ends the prompt, so the failure is reported here once. The branches
                // below only pick the dialog.
                // 생체 인증 결과 실패
                bioLoginFinish(false, "", "")
                // ERROR_LOCKOUT is the platform's temporary lockout after too many attempts.
                // ERROR_LOCKOUT_PERMANENT stays until the device credential is used.
                when (errCode) {
                    BiometricPrompt.ERROR_LOCKOUT -> {
                        if (!isLockout) {
                            isLockout = true
                        }
                        showOneButtonDialog(ResUtil.string(R.string.biometric_auth_fingerprint_fail))
                    }
                    BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                        // The flag is set inside the dialog callback, so it takes effect only once
                        // the user confirms. The next prompt call then goes to
                        // processLockoutPermanent.
                        showOneButtonDialog(ResUtil.string(R.string.biometric_auth_lockout_permanent)) { _: Int, _: Any? -> isLockoutPermanent = true }
                    }
                    BiometricPrompt.ERROR_USER_CANCELED -> {
                        showOneButtonDialog(ResUtil.string(R.string.biometric_auth_fingerprint_cancel))
                    }
                    BiometricPrompt.ERROR_NO_BIOMETRICS -> {
                        showOneButtonDialog(ResUtil.string(R.string.biometric_auth_turn_on))
                    }
                    BiometricPrompt.ERROR_HW_NOT_PRESENT -> {
                        showOneButtonDialog(ResUtil.string(R.string.biometric_auth_impossible))
                    }
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                        // 취소 버튼 선택 시 안내하지 않음
                    }
                    else -> {
                        // Other codes, such as a timeout or a cancel by the system, show the
                        // platform's own message text.
                        showOneButtonDialog(errString.toString())
                    }
                }
            }

            // 사용자가 제출한 생체 인증과 일치하지 않을 때 콜백입니다.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "Biometric authentication failed for unknown reason.")
                // The prompt stays up for another try, so nothing is reported yet.
            }

            // 생체 지문이 맞을때
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "Biometric authentication was successful")
                // Clearing both flags here keeps a successful biometric login from being diverted
                // to device credentials later.
                isLockout = false
                isLockoutPermanent = false
                // 인증이 성공한 후 필요한 작업을 수행
                val function = funMap[funName]
                // The result is passed as the single argument, matching the parameters of
                // loadTokenFromPrefs and storeTokenToPrefs.
                function?.call(result)
            }
        }
        return BiometricPrompt(activity, executor, callback)
    }

    /**
     * function receives the dialog's which and data values. Only the permanent lockout dialog
     * passes one.
     */
    private fun showOneButtonDialog(message: String, btnText: String = ResUtil.string(R.string.confirm), function: ((Int, Any?) -> Unit)? = null) {
        val builder = NormalDialog(activity).apply {
            setMessage(message)
            setConfirmBtnText(btnText)
            setOneBtn(true)
        }
        if (function == null) {
            builder.show()
        } else {
            builder.showWithCallback { which, data -> function(which, data) }
        }
    }

    companion object {
        /**
         * Example: a 36-character UUID string followed by a 14-digit yyyyMMddHHmmss timestamp
         * gives a 50-character token. The timestamp uses the device clock in the default time
         * zone.
         */
        fun generateToken(): String {
            return UUID.randomUUID().toString() + SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(Calendar.getInstance().time)
        }

    }

}
