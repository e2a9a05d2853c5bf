/*
 * Runs the app's launch screen. onCreate switches the window to immersive fullscreen and runs
 * SecurityVerifier; if that passes, it runs MainViewModel.check, and on success loadSplash picks
 * the splash image on a background coroutine and then hands control back on the UI thread for push
 * setup, deep-link logging, login-state handling and the permission request. loadSplash probes the
 * remote image for today, shows the bundled default on error, on a 404 or after a short timeout,
 * and otherwise decodes a cached file or downloads one through SplashViewModel. The flags
 * defaultSplashShown and fileSplashShown are shared by every display path, so only the first image
 * to arrive is put on screen. The UI flags saved in onCreate are restored in onStop, and the
 * decoded bitmap is released in onDestroy.
 */
package com.alvinor.ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.alvinor.NsApp
import com.alvinor.R
import com.alvinor.common.CrashReporter
import com.alvinor.common.MainViewModel
import com.alvinor.common.PermissionHelper
import com.alvinor.common.analytics.AnalyticsTracker
import com.alvinor.common.security.SecurityVerifier
import com.alvinor.push.PmsManager
import com.alvinor.tracking.GAManager
import com.alvinor.util.AppLogger
import com.alvinor.util.CommonUtil
import com.alvinor.util.PreferencesUtil
import com.alvinor.view.AutoLoginWebViewManager
import com.alvinor.view.WebViewManager
import com.alvinor.view.base.BaseActivity
import com.alvinor.view.dialog.DialogUtil
import com.alvinor.viewmodel.SplashViewModel
import h.k.a.g.d.f_2
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.system.exitProcess

@Suppress("DEPRECATION")
class SplashActivity : BaseActivity() {
    /**
     * Set in loadSplash when the display ratio is above 1.9. Both the default and the file splash
     * then use CENTER_CROP instead of FIT_XY.
     */
    var isDisplayRatio2 = false

    /**
     * Once this flag or fileSplashShown is true, hasSplashShown returns true and every later
     * attempt to change the splash image does nothing.
     */
    private var defaultSplashShown = false
    private var fileSplashShown = false
    /**
     * Filled by decodeSplashFile. onDestroy recycles it after detaching it from the image view.
     */
    private var bitmap: Bitmap? = null
    /**
     * The decor view's systemUiVisibility from before the immersive flags were applied; onStop
     * writes it back.
     */
    var saveUIOption = 0

    /**
     * Used both as the auto-login fallback delay and as the connect and read timeout of the image
     * probe in loadSplash, so each probe phase can take up to 3000 ms.
     */
    val AUTO_LOGIN_TIMOUT: Long = 3000
    /**
     * onDestroy clears all pending callbacks on this handler, which includes the auto-login
     * timeout.
     */
    var autoLogInHandler: Handler? = null
    lateinit var splashViewModel: SplashViewModel

    companion object {
        /**
         * Milliseconds to wait after the probe in loadSplash before falling back to the default
         * image if nothing is shown yet.
         */
        const val SPLASH_TIME_OUT: Long = 300
    }

    /**
     * Leaving the splash screen closes every activity in the task and ends the process, with no
     * exit animation.
     */
    override fun onBackPressed() {
        overridePendingTransition(0, 0)
        finishAffinity()
        exitProcess(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        autoLogInHandler = Handler()

        NsApp.instance.pfmTraceAppLoad?.start()
        window.decorView.apply {
            saveUIOption = systemUiVisibility
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        // The activity that NsApp currently tracks, used only as the host of the security dialog.
        val currentActivity = NsApp.instance.currentActivity as AppCompatActivity

        // If verification fails, a non-cancelable dialog offers one button, which finishes the
        // task and exits. The return skips all of the startup below, including the splashViewModel
        // assignment.
        val result = SecurityVerifier.verifyAll()
        if (!result.result) {
            DialogUtil.showMessageDialogOneButton(
                currentActivity = currentActivity,
                title = "",
                body = result.error?.errorMessage.orEmpty(),
                onOkClick = DialogInterface.OnClickListener { _, _ ->
                    finishAffinity()
                    exitProcess(0)
                },
                cancelable = false,
                callerName = CommonUtil.getClassAndMethodName()
            )
            return
        } else {
            // Posting runs the check only after onCreate has returned, so splashViewModel,
            // assigned at the end of onCreate, is already set when loadSplash and downloadSplash
            // use it.
            Handler().post {
                MainViewModel.check(this, true,
                    onSuccess = {
                        loadSplash() {
                            sendGACampaign()
                            NsApp.instance.initPMS(this)
                            f_2.createDeviceToken(this@SplashActivity)
                            PmsManager.instance.pmsInit(this@SplashActivity)
                            handleViewIntent(intent)

                            AppLogger.d("Open AutoLoginCheckWebView")

                            AppLogger.d("PreferencesUtil.autoLoginCheck=${PreferencesUtil.autoLoginCheck}")
                            AppLogger.d("PreferencesUtil.logonId=${PreferencesUtil.logonId}")
                            // Case: the user is flagged as logged in but no id or password is
                            // stored. appFirstLogin becomes "Y" and the login flag is cleared. In
                            // every other case the flag is also cleared, and appFirstLogin becomes
                            // "N".
                            if (PreferencesUtil.isLogin && PreferencesUtil.logonId == "" && PreferencesUtil.logonPassword == "") {
                                AppLogger.d("AsIs로 로그인")
                                PreferencesUtil.appFirstLogin = "Y"
                                PreferencesUtil.isLogin = false
                            } else {
                                PreferencesUtil.isLogin = false
                                PreferencesUtil.appFirstLogin = "N"

                                // With auto-login on and credentials stored, only the auto-login
                                // web view is created. requestPermissions is scheduled as a 3000
                                // ms fallback, and return@loadSplash skips the regular web view
                                // and the immediate permission request below.
                                if (PreferencesUtil.autoLoginCheck && PreferencesUtil.logonId != "" && PreferencesUtil.logonPassword != "") {
                                    AppLogger.d("ToBe로 로그인 자동 로그인 정보 ㅇ")
                                    AutoLoginWebViewManager.instance.createWebView()
                                    autoLogInHandler?.postDelayed({
                                        AppLogger.d("AutoLogin Error - Time out")
                                        CrashReporter.crashlyticsLog("AutoLogin Error - Time out")
                                        requestPermissions()
                                    }, AUTO_LOGIN_TIMOUT)
                                    return@loadSplash
                                } else {
                                    AppLogger.d("ToBe로 로그인 자동 로그인 정보 X")
                                }
                            }

                            // Reached when no auto-login is attempted.
                            WebViewManager.instance.createWebView()

                            requestPermissions()
                        }
                        lifecycleScope.launchWhenResumed {
                            delay(700)
                        }
                    }, twoBtn = true
                )
            }
        }
        // viewModels returns a Lazy, and reading value creates the view model now.
        splashViewModel = viewModels<SplashViewModel>().value
    }

    override fun onDestroy() {
        // Removing the callbacks keeps the auto-login fallback from firing after destruction. The
        // image view drops its image before the bitmap is recycled, so it never draws a recycled
        // bitmap.
        autoLogInHandler?.removeCallbacksAndMessages(null)
        iv_splash.setImageResource(0)
        bitmap?.recycle()
        bitmap = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent means later reads of intent, as in sendGACampaign and
        // handleViewIntent, see the newest launch data.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        try {
            // Asks Play services to update the security provider. If the problem can be repaired,
            // the user gets a notification. If Play services is not available, the error is only
            // logged and the screen carries on.
            ProviderInstaller.installIfNeeded(applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            GooglePlayServicesUtil.showErrorNotification(e.connectionStatusCode, applicationContext)
        } catch (e: GooglePlayServicesNotAvailableException) {
            AppLogger.e(Log.getStackTraceString(e))
        }
    }

    override fun onStop() {
        window.decorView.systemUiVisibility = saveUIOption
        super.onStop()
    }

    /**
     * Called directly at the end of startup, or by the auto-login timeout after 3000 ms.
     */
    fun requestPermissions() {
        AppLogger.d("requestPermissions")
        PermissionHelper.checkAllPermission(this, true)
    }

    /**
     * Sends a screen event only when the launch intent carries a hierarchical URI whose text
     * contains utm_source. The map is seeded with a NaN pair and fixed placeholder values, plus
     * the full URI string as the campaign URL.
     */
    private fun sendGACampaign() {
        val campaignData = intent?.data
        if (campaignData != null && campaignData.isHierarchical) {
            val tempUrl = intent.dataString.toString()
            if (tempUrl != "" && tempUrl.contains("utm_source")) {
                val dicParameters = hashMapOf<String, Any?>(Pair("NaN", "NaN"))
                dicParameters[GAManager.Dimensions.dimension1] = "맞춤 측정 기지1 값"
                dicParameters[GAManager.Dimensions.dimension2] = "맞춤 측정 기지2 값"
                dicParameters[GAManager.Dimensions.dimension3] = "맞춤 측정 기지3 값"
                dicParameters[GAManager.Keys.userID] = "사용자 ID"
                dicParameters[GAManager.Keys.title] = "화면 명"
                dicParameters[GAManager.Keys.campaignUrl] = tempUrl
                GAManager(this).GADataSend_Screen(dicParameters)
            }
        }
    }

    /**
     * Does nothing once any splash is shown. The timeout, error, oversized and 404 paths may all
     * call it, and only the first call changes the image.
     */
    private fun showDefaultSplash() {
        if (hasSplashShown()) return
        defaultSplashShown = true
        if (isDisplayRatio2) {
            iv_splash.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            iv_splash.scaleType = ImageView.ScaleType.FIT_XY
        }

        iv_splash.setImageResource(R.drawable.splash)
    }

    /**
     * Only logs ACTION_VIEW deep links: the scheme, the host, the query and the result of
     * getActionParams. It does not navigate.
     */
    private fun handleViewIntent(intent: Intent) {
        if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.let { uri ->
                AppLogger.e(">>> getScheme :: ${uri.scheme}")
                AppLogger.e(">>> getHost :: ${uri.host}")
                AppLogger.e(">>> getQuery :: ${uri.query}")
                getActionParams(uri)?.let {
                    AppLogger.e(it)
                }
            }
        }
    }

    /**
     * Observes the LiveData from SplashViewModel for the lifetime of this activity, and observe
     * must be called on the main thread. The file name is recorded in preferences and onDone runs
     * only after a non-null body was fully written. A null response or null data does nothing.
     */
    private fun downloadSplash(todayFile: File, onDone: (() -> Unit)?) {
        try {
            splashViewModel.getSplashFile("https://image.shop.example/ec_comimages/upload/espot/images/mainpopup/" + todayFile.name)
                .observe(this) { response ->
                    if (response != null) {
                        if (response.data != null) {
                            if (saveResponseToFile(todayFile, response.data)) {
                                PreferencesUtil.saveSplashImageFileName = todayFile.name
                                onDone?.invoke()
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * Runs the probe and the file work on Dispatchers.Default. Every view change is sent back
     * through runOnUiThread, and onDone is always invoked at the end, whatever the outcome.
     */
    private fun loadSplash(onDone: (() -> Unit)?) {
        lifecycleScope.launch(Dispatchers.Default) {
            val todayFileName = buildTodayFileName()
            val url =
                URL("https://image.shop.example/ec_comimages/upload/espot/images/mainpopup/$todayFileName")
            // A failure reading the length or the code leaves that value at -1. A length of -1 can
            // also mean the server sent no length.
            val con = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            con.connectTimeout = AUTO_LOGIN_TIMOUT.toInt()
            con.readTimeout = AUTO_LOGIN_TIMOUT.toInt()
            var contentLength = -1
            try {
                contentLength = con.contentLength
            } catch (e: Exception) {
                AppLogger.e(e.message.toString())
            }
            var responseCode: Int = -1
            val httpConnection = con as HttpURLConnection
            try {
                responseCode = httpConnection.responseCode
            } catch (e: Exception) {
                AppLogger.e(e.message.toString())
            }
            httpConnection.disconnect()

            val mDisplayRatio = CommonUtil.getDisplayRatio(this@SplashActivity)
            val saveFilesDir = filesDir
            val saveDirectory = saveFilesDir.toString() + File.separator
            val saveFileName = PreferencesUtil.saveSplashImageFileName

            // Example: a ratio of 2.0 switches to crop scaling, while a ratio of 1.9 keeps
            // fit-to-view scaling.
            if (mDisplayRatio > 1.9) {
                isDisplayRatio2 = true
            }

            // A separate coroutine, so the default image appears 300 ms after the probe if
            // decoding or downloading is still under way.
            lifecycleScope.launch(Dispatchers.Default) {
                // SplashTime-out 처리 스레드
                delay(SPLASH_TIME_OUT)
                if (hasSplashShown().not()) {
                    runOnUiThread {
                        AppLogger.d("SPLASH_TIME_OUT 기본 스플래시 화면")
                        showDefaultSplash()
                    }
                }
            }

            // Error 처리
            // 1. 인터넷 연결 에러 또는 파일 디렉토리 접근 권한이 없는 경우 기본 SPLASH 보여주기
            if (contentLength == -1
                || responseCode == -1
                || !saveFilesDir.isDirectory
                || !saveFilesDir.canRead()
                || !saveFilesDir.canWrite()
            ) {
                // 기본 SPLASH 보여주기
                runOnUiThread {
                    showDefaultSplash()
                    AppLogger.d(" 인터넷 연결 에러 or files 디렉토리 접근 권한 없음 기본 SPLASH 보여주기")
                }
            }

            // The error branch above does not return. With both probe values at -1, the flow still
            // reaches the download: -1 is not above 307200 and not 404. The run block lets a
            // successful decode of today's cached file skip both the deletion and the download.
            run {
                // 2. 오늘 분 SPLASH 파일이 있을 경우
                if (saveFileName == todayFileName) {
                    // 1. 해당 파일 Decoding 후 bitmap 변수에 담기
                    if (decodeSplashFile(saveDirectory, saveFileName)) {
                        return@run
                    }
                } else {
                    // 2. 이전 SPLASH 파일 삭제
                    try {
                        // Runs when the stored name belongs to another day. An empty name means
                        // nothing was cached yet. A failed decode of today's file has already
                        // deleted it and cleared the name in decodeSplashFile, and falls through
                        // to a fresh download.
                        if (saveFileName.isNotEmpty()) {
                            val delFlag = File(saveDirectory + saveFileName).delete()
                            AppLogger.d("기존 파일 " + (if (delFlag) "삭제" else "삭제 실패") + ": " + saveFileName)
                        }
                    } catch (e: Exception) {
                        AppLogger.e(e.message.toString())
                    }
                }

                // 3. 오늘 분 SPLASH 파일을 다운로드 해야됨
                val newSaveFile = File(saveDirectory + todayFileName)
                // Example: a 400000-byte image shows the default, and the download runs with no
                // callback. The new file is then only decoded on a later launch, when the stored
                // name matches today's name.
                if (contentLength > 307200) { // 1024 x 300 (300KB)
                    runOnUiThread {
                        // 파일 사이즈가 300Kb 가 넘으면 기본스플래시 출력 후 파일 다운로드 시작
                        showDefaultSplash()
                        downloadSplash(newSaveFile, null)
                        AppLogger.d("오늘자 파일 사이즈가 300Kb 초과 기본스플래시 출력 및 파일 다운")
                    }
                } else { // 4. 적정 사이즈일 때 파일 다운로드 시작
                    try {
                        // A 404 means no image exists for today, so only the default is shown.
                        if (responseCode != 404) {
                            // Downloads, then decodes and displays the file. If the default was
                            // already shown by the timeout, the decode still succeeds but the
                            // image is not swapped.
                            baseHandler?.post {
                                downloadSplash(newSaveFile) {
                                    AppLogger.d("오늘자 파일 URL 에서 파일 다운로드 후 출력작업")
                                    decodeSplashFile(saveDirectory, todayFileName)
                                }
                            }
                        } else {
                            runOnUiThread {
                                showDefaultSplash()
                                AppLogger.d("오늘자 파일 URL 에서 파일 다운로드 불가 기본스플래시")
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.e(e.message.toString())
                    }
                }
            }

            // 앱 오픈 업로드
            val accountParams: HashMap<String, Any> = HashMap()
            // An app-start analytics event, sent on every run of loadSplash whatever splash was
            // chosen.
            accountParams["action"] = "앱 실행"
            accountParams["label"] = "Splash screen 조회"
            AnalyticsTracker().sendAirbridgeLogging(AnalyticsTracker.Event.APP_START.value, accountParams)

            // onDone runs after the download has only been scheduled, so startup goes on without
            // waiting for it.
            runOnUiThread {
                onDone?.invoke()
            }
        }
    }

    private fun hasSplashShown(): Boolean {
        if (defaultSplashShown) {
            AppLogger.i("showDefaultSplash call isDefaultSplash true")
            return true
        }
        if (fileSplashShown) {
            AppLogger.i("showDefaultSplash call isFileSplash true")
            return true
        }
        return false
    }

    /**
     * Copies the body in 4096-byte chunks. It returns true only if the copy and the flush succeed
     * and closing does not throw. An IOException while closing makes the finally block return
     * false, even after a successful copy. Any other IOException during the copy falls through to
     * false.
     */
    private fun saveResponseToFile(file: File, body: ResponseBody): Boolean {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            val fileReader = ByteArray(4096)

            body.contentLength()

            inputStream = body.byteStream()
            outputStream = FileOutputStream(file)

            while (true) {
                val read: Int = inputStream.read(fileReader)
                if (read == -1) {
                    break
                }
                outputStream.write(fileReader, 0, read)
            }
            outputStream.flush()
            AppLogger.d("File Download success $file")
            return true
        } catch (e: IOException) {
            AppLogger.e(e.message.toString())
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                AppLogger.e(e.message.toString())
                return false
            }
        }
        return false
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    private fun decodeSplashFile(saveDirectory: String?, saveFileName: String): Boolean {
        try {
            bitmap = BitmapFactory.decodeFile(saveDirectory + saveFileName)
        } catch (e: Exception) {
            AppLogger.e(e.message.toString())
        }
        if (bitmap == null) {
            // 파일 디코딩 실패
            AppLogger.e("$saveFileName 파일 디코딩 실패")
            try {
                // 디코딩 실패한 파일 삭제
                val delFlag = File(saveDirectory + saveFileName).delete()
                AppLogger.d("디코딩 실패한 현재 파일 " + (if (delFlag) "삭제" else "삭제 실패") + ": " + saveFileName)
            } catch (e: Exception) {
                AppLogger.e(e.message.toString())
            }
            PreferencesUtil.saveSplashImageFileName = ""
            return false
        }
        // 파일 디코딩 성공,출력처리
        runOnUiThread {
            // Reads the field once into a local before the checks below use it.
            val bitmap = bitmap
            if (hasSplashShown().not()) {
                fileSplashShown = true
                if (isDisplayRatio2) {
                    iv_splash.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    iv_splash.scaleType = ImageView.ScaleType.FIT_XY
                }
                bitmap?.let {
                    iv_splash.setImageBitmap(it)
                }
            }
            AppLogger.d("$saveFileName 파일 디코딩 성공, 출력")
        }
        return true
    }

    /**
     * Uses the device's local date, formatted as yyyyMMdd with ".png" added. A new day therefore
     * gives a new name, which makes loadSplash delete the old file and download again.
     */
    private fun buildTodayFileName(): String {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return sdf.format(calendar.time) + ".png"
    }

    fun getActionParams(uri: Uri): String? {
        var actionParams: String? = null
        if ("kakaolink" == uri.host || "nsmobileadbrix" == uri.scheme
            || "nsmall" == uri.scheme || "gadata" == uri.scheme
        ) {
            val query = uri.query
            if (query != null) {
                var params = query
                if (params.startsWith("/")) {
                    params = params.substring(1)
                }
                if (params.startsWith("#")) {
                    params = params.substring(1)
                }
                actionParams = params
            }
        } else {
            actionParams = uri.toString()
            if (actionParams.split("#".toRegex()).toTypedArray().size > 1) {
                actionParams = actionParams.split("#".toRegex()).toTypedArray()[1]
            }
        }
        return actionParams
    }
}
