package com.alvinor.custom.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvinor.R
import com.alvinor.databinding.DialogNormalBinding
import com.alvinor.util.ResUtil

/**
 * 일반 다이얼로그 클래스
 * BaseDialog 클래스를 상속
 */
class NormalDialog(
    context: Context
) : BaseDialog(context) {

    companion object {

        /**
         * Set in onCreate and cleared on dismiss or when the window is detached, so isShown covers
         * any NormalDialog instance, not just this one.
         */
        private var thisClass: NormalDialog? = null

        /**
         * thisClass 를 체크하여 다이얼로그가 이미 열렸는지 반환
         *
         * @return true: 열림, false: 닫힘
         */
        fun isShown() = null != thisClass
    }

    private lateinit var binding: DialogNormalBinding

    /**
     * 버튼이 1개만 노출될지 여부
     */
    private var _isOneBtn = false

    /**
     * 버튼이 1개만 노출될지 여부 get
     */
    val isOneBtn get() = _isOneBtn

    /**
     * 버튼이 1개만 노출될지 여부 set
     *
     * @param isOneBtn: 버튼이 1개만 노출될지 여부
     */
    fun setOneBtn(isOneBtn: Boolean) {
        this._isOneBtn = isOneBtn
    }

    /**
     * 버튼 1개만 노출 될 경우의 버튼의 형태를 full-type 으로 변경
     */
    private var _isOneBtnFull = false

    /**
     * 버튼 1개만 노출 될 경우의 버튼의 형태를 full-type 으로 변경 여부 get
     */
    val isOneBtnFull get() = _isOneBtnFull

    /**
     * 버튼 1개만 노출 될 경우의 버튼의 형태를 full-type 으로 변경 여부 set
     *
     * @param isFull: 버튼 1개 노출 될 때 full 형태 입힐지 여부
     */
    fun setOneBtnFull(isFull: Boolean) {
        this._isOneBtnFull = isFull
    }

    /**
     * 버튼 2개일 때 확인/취소 버튼의 순서를 바꿀지 여부
     */
    private var _isSwipeBtn = false
    val isSwipeBtn get() = _isSwipeBtn

    /**
     * 버튼 2개일 때 확인/취소 버튼의 순서를 바꿀지 여부 set
     *
     * @param toLeft: 버튼 순서 교체 여부
     */
    fun setSwipeBtn(toLeft: Boolean) {
        this._isSwipeBtn = toLeft
    }

    /**
     * 메시지 (Content)
     */
    private var _message: String = ""

    /**
     * 메시지 (Content) get
     */
    val message get() = _message

    /**
     * 메시지 (Content) set
     *
     * @param message: 메시지 (Content)
     */
    fun setMessage(message: String) {
        this._message = message
    }

    /**
     * 취소 버튼 텍스트
     */
    private var _cancelBtnText = ""

    /**
     * 취소 버튼 텍스트 get
     */
    val cancelBtnText get() = _cancelBtnText

    /**
     * 취소 버튼 텍스트 set
     *
     * @param text: 취소 버튼 텍스트
     */
    fun setCancelBtnText(text: String) {
        this._cancelBtnText = text
    }

    /**
     * 확인 버튼 텍스트
     */
    private var _confirmBtnText = ""

    /**
     * 확인 버튼 텍스트 get
     */
    val confirmBtnText get() = _confirmBtnText

    /**
     * 확인 버튼 텍스트 set
     * @param text: 확인 버튼 텍스트
     */
    fun setConfirmBtnText(text: String) {
        this._confirmBtnText = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These values are applied again in initView, after the back key flag has been forced on.
        setCanceledOnTouchOutside(onTouchOutsideDismiss)
        setCancelable(onTouchBackKeyDismiss)

        initBinding()
        // Runs after setContentView in initBinding, so the window layout applies to the inflated
        // content.
        initFeature()
        initView()

        // 인스턴스 초기화
        setOnDismissListener { thisClass = null }

        thisClass = this
    }

    override fun dismiss() {
        // isShown() turns false at once, not only when the dismiss listener's message has run
        if (thisClass === this) thisClass = null
        super.dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (thisClass === this) thisClass = null
    }

    /**
     * 확인 버튼 클릭 시 callback invoke with 확인 버튼 id
     */
    override fun onConfirmButtonClicked() {
        // Reports BTN_CONFIRM, then dismisses through callback.
        callback(BTN_CONFIRM)
    }

    /**
     * 취소 버튼 클릭 시 callback invoke with 취소 버튼 id
     */
    override fun onCancelButtonClicked() {
        callback(BTN_CANCEL)
    }

    /**
     * databinding bind
     */
    private fun initBinding() {
        this.binding = DialogNormalBinding.inflate(LayoutInflater.from(context))
        this.binding.norDialogVm = this
        setContentView(binding.root)
    }

    /**
     * 화면 초기화
     */
    private fun initView() {

        // Back키 처리 보완
        setOnTouchBackKeyDismiss(true)
        // Cancelable is always true here, whatever the caller set. Back presses still never reach
        // the default cancel, because the key listener below consumes them.
        setCanceledOnTouchOutside(onTouchOutsideDismiss)
        setCancelable(onTouchBackKeyDismiss)

        // 취소 버튼 텍스트 미설정시 기본 예외처리
        if(TextUtils.isEmpty(_cancelBtnText)) _cancelBtnText = ResUtil.string(R.string.cancel)
        // 확인 버튼 텍스트 미설정시 기본 예외처리
        if(TextUtils.isEmpty(_confirmBtnText)) _confirmBtnText = ResUtil.string(R.string.confirm)

        // 버튼이 1개만 보이거나 순서 교체가 없는 경우
        if(_isOneBtn || !_isSwipeBtn) {
            // 취소 버튼은 안보이게 하여 OK 버튼만 보여지도록 한다.
            if(_isOneBtn) {
                binding.btCancel.visibility = View.GONE

                // The full-width option has effect only together with isOneBtn.
                if(_isOneBtnFull) {
                    val params = binding.btConfirm.layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    binding.btConfirm.layoutParams = params
                }
            }
        }

        // 버튼 2개이고 순서 교체 설정 시 확인/취소 버튼 위치변경
        else {
            // Posted so the reorder runs after the button row is laid out. Assumes child 0 is
            // cancel and child 1 is confirm; any exception is ignored.
            binding.lyButton.post {
                try {
                    val cntCancel = binding.lyButton.getChildAt(0)
                    val cntConfirm = binding.lyButton.getChildAt(1)

                    binding.lyButton.removeAllViews()
                    binding.lyButton.addView(cntConfirm)
                    binding.lyButton.addView(cntCancel)
                } catch(e: Exception) {}
            }
        }

        // Backkey Event Handler
        setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_UP) return@setOnKeyListener true

            if (keyCode == KeyEvent.KEYCODE_BACK &&
                isBackKeyEnable
            ) {
                // callback also dismisses. When isBackKeyEnable is false, back does nothing and
                // the dialog stays open.
                callback(BTN_BACK)
            }

            // 키 이벤트를 소비하여 기본 취소 동작을 막는다.
            return@setOnKeyListener true
        }
    }

}
