/*
 * Picks and shows the splash intro, either a Lottie animation built from JSON (type "HTML") or a
 * greeting text over a locally stored background image, and manages the downloaded image files in
 * the app's files directory. The constructor reads the user's name, grade and long-absence date
 * once from NSMallApp.storeWeb, and init must run before any other method because splashVm and
 * binding are lateinit. loadPrevData reapplies the saved intro, while loadRecvData applies fresh
 * data and, only on success, deletes the old image and saves the new data. In both intro paths the
 * default image fades out once content is shown.
 */
package com.alvinor.module.manager

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.databinding.ActivitySplashBinding
import com.alvinor.util.DateUtil
import com.alvinor.util.LogUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil
import com.alvinor.util.extension.downloadImage
import com.alvinor.util.extension.loadImage
import com.alvinor.view.splash.SplashActivityVm
import com.alvinor.view.splash.data.IntroInfoDt

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.IOException

import javax.inject.Inject

class IntroDataMgr @Inject constructor(@ApplicationContext private val context: Context) {
    private var displayRatio = 0f
    private lateinit var splashVm: SplashActivityVm
    private lateinit var binding: ActivitySplashBinding

    private var userName: String = ""
    private var userGrade: String = ""
    private var longTimeMsgDate = ""

    /**
     * These values are read once here, so the date that setText writes to the store later is not
     * reflected in longTimeMsgDate on this instance.
     */
    init {
        NSMallApp.storeWeb.apply {
            userName = getValue("cust_name")
            userGrade = getValue("marketing_grade_name")
            longTimeMsgDate = getValue("longTimeMessage")
        }
    }

    fun init(splashVm: SplashActivityVm, displayRatio: Float, binding: ActivitySplashBinding) {
        this.splashVm = splashVm
        this.displayRatio = displayRatio
        this.binding = binding
    }

    /**
     * Only acts when the view model reports a previously saved intro, and the result of applyIntro
     * is discarded here.
     */
    fun loadPrevData() {
        //저장된 데이터 사용
        if (splashVm.isPreIntroExist()) {
            if(LogUtil.DEBUG) Log.d("NSMall", "${LogUtil.header}■■■ [ 기존에 받아논 데이터 ]")
            applyIntro(splashVm.prevIntroDt)
        }
    }

    fun loadRecvData(introInfoDt: IntroInfoDt) {
        if(LogUtil.DEBUG) Log.d("NSMall", "${LogUtil.header}■■■ [ 새로 받은 데이터 ]")

        if (applyIntro(introInfoDt)) {
            // The previous image is removed only after the new intro applied successfully, so a
            // failed animation keeps the old file on disk.
            if (splashVm.prevIntroDt.data.type == "IMG") {
                //새로 받은 데이터 적용이 성공했을 때만 이전 이미지 삭제
                removePrevImage(splashVm.prevIntroDt.data.dispData)
            }
            introInfoDt.saveData()
        }
    }

    //결과 알려주면서 최종 결과 반환
    private fun loadImage(imageView: ImageView, imagePath: String): Boolean {
        var isSuccess = true
        try {
            //가로 세로 일정비율 이상이면 화면 가득 채우고 이하면 화면을 모두 채우기
            imageView.scaleType = if (displayRatio > 1.9) ImageView.ScaleType.CENTER_CROP
            else ImageView.ScaleType.FIT_XY

            File(imagePath).loadImage(context, imageView)

        } catch(e: Exception) {
            isSuccess = false
            if(LogUtil.DEBUG) Log.d("NSMall", "${LogUtil.header}■■■ 인트로 이미지 로드 오류 : $e")
        }
        return isSuccess
    }

    private fun removeDefaultImage() {
        // Fades the default image from fully opaque to transparent over 300 ms, then sets it to
        // GONE so it no longer covers the intro content.
        AlphaAnimation(1f, 0f).apply {
            interpolator = AccelerateInterpolator()
            startOffset = 0
            duration = 300

            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    binding.ivDefault.visibility = View.GONE
                }
            })

            binding.ivDefault.startAnimation(this)
        }
    }

    /**
     * 인트로 적용, 로띠 애니메이션 적용에 실패한 경우에만 false 반환
     */
    private fun applyIntro(introInfoDt: IntroInfoDt): Boolean {
        // In the non-HTML branch this stays true whatever happens to the image load, so only a
        // JSON or animation error yields false.
        var isValid = true

        if (introInfoDt.data.type == "HTML") {
            try {
                if(LogUtil.DEBUG) Log.d("NSMall", "${LogUtil.header}■■■ 로띠 애니메이션 적용")

                // Invalid JSON is turned into an exception so that it takes the same catch path as
                // a failure inside the animation view.
                if (!SysUtil.isValidJsonStr(introInfoDt.data.dispData)) throw IOException("")

                binding.ivBackground.setBackgroundColor(ResUtil.color(R.color.white))
                binding.ltAnim.setAnimationFromJson(introInfoDt.data.dispData, "a")
                binding.ltAnim.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // A positive duration means a composition actually loaded, so the default
                        // image stays visible if the animation has no length.
                        if(binding.ltAnim.duration > 0) {
                            //로딩 완료되고 애니메이션 시작되면 기본 이미지 삭제
                            removeDefaultImage()
                        }
                    }
                    override fun onAnimationEnd(animation: Animator) { }
                    override fun onAnimationCancel(animation: Animator) { }
                    override fun onAnimationRepeat(animation: Animator) { }
                })

            } catch(e: Exception) {
                if(LogUtil.DEBUG) Log.d("NSMall", "${LogUtil.header}■■■ 로띠 애니메이션 적용 실패")
                isValid = false
            }
        }
        else {
            //텍스트
            setText(introInfoDt.text, binding)

            //이미지
            if (introInfoDt.data.dispData.isNotEmpty()) {
                if (loadImage(binding.ivBackground, introInfoDt.data.dispData)) {
                    removeDefaultImage()
                    if(LogUtil.DEBUG) Log.d("NSMall", "${LogUtil.header}■■■ 인트로 이미지 로드 성공 : ${introInfoDt.data.dispData}")
                }
            }
            else {
                if(LogUtil.DEBUG) Log.d("NSMall", "${LogUtil.header}■■■ 이미지 데이터 없어서 기본 이미지 보여줌")
            }
        }

        return isValid
    }

    private fun setText(introTextDt: IntroInfoDt.IntroText, binding: ActivitySplashBinding) {
        // Without a user name the resource greeting is used and boldEndPos becomes its full
        // length, making the whole line bold.
        var defaultText = ""
        var boldEndPos = 0

        if(userName.isEmpty()) defaultText = ResUtil.string(R.string.splash_up_text)

        boldEndPos = defaultText.length

        if(userName.isNotEmpty()) {
            var upText = ""
            if(userGrade.isNotEmpty()) {
                // For grade "G1" and name "AB" this yields "G1 AB " (6 characters), so boldEndPos
                // is 6 and only that prefix is bold before textFirst is appended.
                upText += "$userGrade $userName "
            }

            //등급, 이름 부분만 굵게 표시
            boldEndPos = upText.length
            upText += introTextDt.textFirst

            //저장된 날짜가 지났으면 장기간 미접속 멘트로 대체
            if(longTimeMsgDate.isNotEmpty() && DateUtil.getToday().compareTo(longTimeMsgDate) > 0) {
                val longText = "${ResUtil.string(R.string.splash_up_long)} $userName "
                upText = longText + introTextDt.textFirst
                boldEndPos = longText.length
            }

            //무조건 90일 늘어나도록
            NSMallApp.storeWeb.setValueSync("longTimeMessage", DateUtil.getNinetyDaysAfter())

            defaultText = upText
        }

        binding.tvSplashText01.apply {
            setTextApply(this, defaultText, introTextDt.textColor, introTextDt.textBgColor, boldEndPos)
        }

        //공백에서 줄바꿈되지 않도록 줄바꿈 없는 공백으로 변경
        if(introTextDt.textSecond.isNotEmpty()) {
            binding.tvSplashText02.apply {
                setTextApply(this, introTextDt.textSecond.replace(" ", "\u00A0"), introTextDt.textColor, introTextDt.textBgColor)
            }
        }
    }

    /**
     * The bold span always starts at index 0 and is skipped for a textBoldEndPos of 0, which is
     * the default for the second line.
     */
    private fun setTextApply(textView: TextView, text: String, textColor: String, textBgColor: String, textBoldEndPos: Int = 0) {
        var value: CharSequence = text
        if(textBoldEndPos > 0) {
            value = SpannableStringBuilder(value).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, textBoldEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        textView.apply {
            this.text = value
            // An unparsable text color string is swallowed, leaving the view's current text color.
            if(textColor.isNotEmpty()) {
                try {
                    setTextColor(Color.parseColor(textColor))
                } catch(e: Exception) {}
            }
            if(textBgColor.isNotEmpty()) {
                try {
                    // An unparsable background color string is ignored and the view keeps its current background.
                    setBackgroundColor(Color.parseColor(textBgColor))
                } catch(e: Exception) {}
            }
        }
    }

    fun removePrevImage(introImage: String = "") {
        // Deletes only a regular file whose absolute path equals introImage exactly, so a bare
        // file name or relative path matches nothing.
        File(getDownloadPath()).listFiles()!!.forEach { file ->
            if(!file.isDirectory && file.absolutePath == introImage) {
                if (LogUtil.DEBUG) Log.d("NSMall", "${LogUtil.header}■■■ 이전 인트로 이미지 삭제 : $introImage")
                file.delete()
            }
        }
    }

    private fun getFileNameFromFullPath(filePath: String): String {
        // Returns everything after the last slash, so "//a/b/c.png" gives "c.png", and a string
        // with no slash is returned whole.
        return filePath.substring(filePath.lastIndexOf("/") + 1)
    }

    /**
     * 이미지 다운로드
     */
    fun download(imageUrl: String, callback: (Boolean, String) -> Unit) {
        // An empty URL counts as success with an empty path, and no request is made.
        if(imageUrl.isEmpty()) {
            callback(true, "")
            return
        }

        val downloadUrl = checkHttps(imageUrl)

        //저장할 파일 경로
        val imagePath = getDownloadPath(getFileNameFromFullPath(downloadUrl))

        // The file is saved in the app's files directory under the URL's last path segment, and
        // the callback receives that full path whether or not the download completed.
        File(getDownloadPath()).downloadImage(downloadUrl, imagePath) { isComplete ->
            callback(isComplete, imagePath)
        }
    }

    //https: 로 시작하지 않으면 앞에 붙임
    private fun checkHttps(downloadUrl: String): String {
        return if (!downloadUrl.startsWith("https:")) "https:$downloadUrl" else downloadUrl
    }

    private fun getDownloadPath(imageName: String = "") = context.filesDir.absolutePath.run {
        if (imageName.isNotEmpty()) {
            this + "/" + imageName
        } else {
            this
        }
    }

}
