package com.alvinor.custom.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Base for dialogs that report a button id and an optional object through one callback and then
 * close.
 */
abstract class BaseDialog(
    context: Context,
) : AlertDialog(context) {

    companion object {
        /**
         * Button ids handed to the callback as buttonId; BTN_BACK is the value reported for the
         * device back key.
         */
        const val BTN_BACK = -1
        const val BTN_CANCEL = 0
        const val BTN_CONFIRM = 1
    }

    /**
     * 다이얼로그 bg 영역 터치 시 닫기 여부
     */
    private var _onTouchOutsideDismiss = false

    /**
     * 다이얼로그 bg 영역 터치 시 닫기 여부 get
     */
    val onTouchOutsideDismiss get() = _onTouchOutsideDismiss

    /**
     * 다이얼로그 bg 영역 터치시 닫기 여부 set
     * @param isDismiss: 터치 시 닫기 여부
     */
    fun setOnTouchOutsideDismiss(isDismiss: Boolean) {
        this._onTouchOutsideDismiss = isDismiss
    }

    /**
     * 디바이스 백버튼 입력 시 동작 여부
     */
    private var _onTouchBackKeyDismiss = false

    /**
     * 디바이스 백버튼 입력 시 동작 여부 get
     */
    val onTouchBackKeyDismiss get() = _onTouchBackKeyDismiss

    /**
     * 디바이스 백버튼 입력 시 동작 여부 set
     * @param isDo: 백버튼 입력시 동작 여부
     */
    fun setOnTouchBackKeyDismiss(isDo: Boolean) {
        this._onTouchBackKeyDismiss = isDo
    }

    /**
     * 디바이스 백버튼 입력 시 백버튼 입력 여부 배제
     */
    var isBackKeyEnable = true

    /**
     * Returned unchanged as the second callback argument; null unless the two-argument
     * showWithCallback was used.
     */
    protected var any: Any? = null
    protected var onShowWithCallback: ((buttonId: Int, any: Any?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature has to be requested before content is installed, and super.onCreate
        // installs it, so this order cannot be swapped.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    /**
     * 다이얼로그 show(콜백 포함)
     * @param block: 다이얼로그 callback 콜백
     */
    open fun showWithCallback(block: (buttonId: Int, any: Any?) -> Unit) {
        this.any = null
        this.onShowWithCallback = block
        show()
    }

    /**
     * 다이얼로그 show(콜백 포함)
     * @param any: 커스텀 오브젝트
     * @param block: 다이얼로그 callback 콜백
     */
    open fun showWithCallback(any: Any?, block: (buttonId: Int, any: Any?) -> Unit) {
        this.any = any
        this.onShowWithCallback = block
        show()
    }

    /**
     * 콜백 및 dismiss
     * @param button: 콜백에 던질 버튼 값
     */
    protected fun callback(button: Int) {
        // The callback runs before dismiss; with no callback set, this only dismisses.
        onShowWithCallback?.invoke(button, any)
        dismiss()
    }

    /** dialog init feature*/
    protected fun initFeature() {
        // Meant for a subclass onCreate after setContentView, when window exists: full width,
        // height follows content.
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Transparent window background so only the layout's own shape shows, over a half-strength
        // dim.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.5f)
    }

    /**
     * 확인 버튼 터치 이벤트
     */
    abstract fun onConfirmButtonClicked()

    /**
     * 취소 버튼 터치 이벤트
     */
    abstract fun onCancelButtonClicked()

}
