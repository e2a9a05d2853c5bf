/*
 * Shows a titleless dialog that lists permission rows and reports one boolean result: true from
 * the confirm handler, false from the back key. onCreate inflates the binding, fills each included
 * row from string, drawable and color resources, blocks outside-touch cancel and installs a key
 * listener. A caller that wants the result must open it with showWithCallback, since plain show()
 * leaves the callback null and both exits then only dismiss. A companion flag shared by all
 * instances records whether one was last shown or dismissed.
 */
package com.alvinor.custom.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import com.alvinor.R
import com.alvinor.databinding.DialogPermissionListBinding
import com.alvinor.util.ResUtil

/**
 * 권한목록 노출 다이얼로그
 */
class PermissionListDialog(
    context: Context
) : AlertDialog(context) {

    companion object {
         /**
          * Shared by every instance, so it is true from the end of show() until dismiss() begins
          * on whichever dialog of this class ran last.
          */
         var isShow: Boolean = false
    }

    private lateinit var binding: DialogPermissionListBinding
    /**
     * Null until showWithCallback sets it; each exit invokes it with the safe call before
     * dismissing.
     */
    private var callbackFun: ((isConfirm: Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        initBinding()
        initView()

        setCanceledOnTouchOutside(false)

        // Returning true consumes every key event, so the default back-key cancel never runs; only
        // BACK on ACTION_UP reports false and dismisses, while ACTION_DOWN is swallowed.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                callbackFun?.invoke(false)
                dismiss()
            }
            return@setOnKeyListener true
        }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun show() {
        super.show()
        isShow = true
    }

    override fun dismiss() {
        isShow = false
        super.dismiss()
    }

    fun showWithCallback(callback: (isConfirm: Boolean) -> Unit) {
        this.callbackFun = callback
        show()
    }

    /**
     * 확인 버튼 터치 핸들러
     */
    fun onConfirmButtonClicked() {
        // The callback runs before dismiss, so the caller sees true while the dialog is still open
        // and isShow is still true.
        callbackFun?.invoke(true)
        dismiss()
    }

    /**
     * databinding bind
     */
    private fun initBinding() {
        this.binding = DialogPermissionListBinding.inflate(LayoutInflater.from(context))
        // Gives the layout's binding expressions access to this dialog.
        this.binding.dialog = this
        setContentView(binding.root)
    }

    /**
     * 화면 init
     */
    private fun initView() {
        val title = SpannableStringBuilder(ResUtil.string(R.string.permit_list_title))
        // Bolds characters 10 through 18, since the end index 19 is exclusive; setSpan throws
        // IndexOutOfBoundsException if the title string is shorter than 19 characters.
        title.setSpan(StyleSpan(Typeface.BOLD), 10, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvTitle.text = title

        // 전화(필수) 권한목록
        binding.incAppReport.apply {
            // Only this first row sets the division label and red color; the other rows keep what
            // their included layout defines.
            tvPermitDiv.apply {
                text = ResUtil.string(R.string.permit_list_ess)
                setTextColor(ResUtil.color(R.color.color_dc0a0a))
            }
            ivPermitIcon.setImageResource(R.drawable.icon_permit_phone)
            tvPermitTitle.text = ResUtil.string(R.string.permit_list_record_title)
            tvPermitDesc.text = ResUtil.string(R.string.permit_list_record_desc)
        }

        //저장공간 권한목록
        binding.incStorage.apply {
            ivPermitIcon.setImageResource(R.drawable.icon_permit_gallery)
            tvPermitTitle.text = ResUtil.string(R.string.permit_list_storage_title)
            tvPermitDesc.text = ResUtil.string(R.string.permit_list_storage_desc)
        }

        // 휴대폰 권한목록
        binding.incTel.apply {
            ivPermitIcon.setImageResource(R.drawable.icon_permit_tell)
            tvPermitTitle.text = ResUtil.string(R.string.permit_list_phone_title)
            tvPermitDesc.text = ResUtil.string(R.string.permit_list_phone_desc)
        }

        // 카메라 권한목록
        binding.incCamera.apply {
            ivPermitIcon.setImageResource(R.drawable.icon_permit_camera)
            tvPermitTitle.text = ResUtil.string(R.string.permit_list_camera_title)
            tvPermitDesc.text = ResUtil.string(R.string.permit_list_camera_desc)
        }

        // 주소록 권한목록
        binding.incAddr.apply {
            ivPermitIcon.setImageResource(R.drawable.icon_permit_address)
            tvPermitTitle.text = ResUtil.string(R.string.permit_list_addr_title)
            tvPermitDesc.text = ResUtil.string(R.string.permit_list_addr_desc)
        }

        // 생체인증 권한목록
        binding.incBioAuth.apply {
            ivPermitIcon.setImageResource(R.drawable.icon_permit_faceid)
            tvPermitTitle.text = ResUtil.string(R.string.permit_list_bioauth_title)
            tvPermitDesc.text = ResUtil.string(R.string.permit_list_bioauth_desc)
        }

        // 루트 레이아웃 다시 그리기
        binding.lyRoot.invalidate()
    }
}
