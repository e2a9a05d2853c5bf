package com.alvinor.custom.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import com.alvinor.R
import com.alvinor.databinding.DialogLoadingBinding

/**
 * 로딩 다이얼로그
 */
class LoadingDialog(
    context: Context,
) : AlertDialog(context, R.style.DialogLoading) {

    companion object {

        /**
         * Set in onCreate and cleared in dismiss or when the window is detached. While it is
         * non-null, show() returns without opening, so only one loading dialog is open at a time.
         */
        private var thisClass: LoadingDialog? = null

        /**
         * static 인스턴스 종료
         */
        fun close() {
            // Does nothing when no loading dialog is open.
            thisClass?.dismiss()
        }
    }

    private var _backKeyEnable = false
    val backKeyEnable get() = _backKeyEnable
    fun setBackKeyEnable(isEnable: Boolean) {
        this._backKeyEnable = isEnable
    }

    /**
     * 로딩 다이얼로그 Layer 리소스 ID
     */
    private var _loadingResId: Int = R.raw.lottie_loading
    var loadingResId
        get() = _loadingResId
        set(resId) { _loadingResId = resId }

    private lateinit var binding: DialogLoadingBinding

    /**
     * BACK 키 클릭 여부
     */
    private var backKeyClick = false

    private var callback: ((isBackKeyType: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        initBinding()
        initView()

        setCanceledOnTouchOutside(false)

        thisClass = this
    }

    /**
     * 다이얼로그 해제
     */
    override fun dismiss() {
        // Runs on every dismiss, including close(). The argument is true only after a back key
        // release.
        callback?.invoke(backKeyClick)

        thisClass = null
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (thisClass === this) thisClass = null
    }

    /**
     * 다이얼로그 열기
     */
    override fun show() {
        if (null != thisClass) return

        super.show()
    }

    /**
     * 다이얼로그 열기(콜백 포함)
     */
    fun showWithCallback(callback: (isBackKeyType: Boolean) -> Unit) {
        this.callback = callback

        show()
    }

    /**
     * databinding bind
     */
    private fun initBinding() {
        this.binding = DialogLoadingBinding.inflate(LayoutInflater.from(context))
        this.binding.dialog = this
        setContentView(binding.root)
    }

    /**
     * 화면 초기화
     */
    private fun initView() {
        // Read once in onCreate, so set it before the first show. Zero or less keeps the layout's
        // own animation.
        if(_loadingResId > 0) binding.ltLoading.setAnimation(_loadingResId)
        // Also read only in onCreate, so setBackKeyEnable has no effect after the first show.
        if(_backKeyEnable) setBackKeyEvent()
    }

    /**
     * Back 키 터치 이벤트
     */
    private fun setBackKeyEvent() {
        // Consumes every key event. Only the release of back dismisses, so key-down and repeats
        // are swallowed.
        setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_UP) return@setOnKeyListener true

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backKeyClick = true
                dismiss()
            }

            return@setOnKeyListener true
        }
    }

}
