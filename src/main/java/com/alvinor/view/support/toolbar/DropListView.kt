/*
 * Shows a DropListAdapter list in a full-width popup anchored below a view and closes it once a
 * row is picked. Each call to show builds a fresh adapter and PopupWindow. The optional open/close
 * callback gets true on display and false on any dismissal, so it must be set before show to hear
 * the opening.
 */
package com.alvinor.view.support.toolbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvinor.databinding.DropListWrapBinding

class DropListView(private val context: Context) {

    private var popup: PopupWindow? = null
    private var openCloseCallback: ((Boolean) -> Unit)? = null

    fun show(clickView: View, dropDownList: ArrayList<DropItemDt>, callback: (Int) -> Unit) {
        // 팝업이 이미 열려있다면 다시 열지 않음
        popup?.let {
            if (it.isShowing) {
                return
            }
        }

        // Picking a row first passes its position to the caller, then closes the popup.
        val adapter = DropListAdapter().setOnClick {
            callback.invoke(it)
            dismiss()
        }.setList(dropDownList)

        val binding = DropListWrapBinding.inflate(LayoutInflater.from(context), null, false)
        binding.rvDropList.layoutManager = LinearLayoutManager(context)
        binding.rvDropList.adapter = adapter

        popup = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Together with isFocusable, an outside touch dismisses the popup, and that dismissal
            // still reaches the dismiss listener below.
            isOutsideTouchable = true
            isFocusable = true
        }

        popup?.setOnDismissListener {
            openCloseCallback?.invoke(false)
        }

        // 클릭된 뷰 바로 아래로 드롭다운 형태로 표시
        popup?.showAsDropDown(clickView)

        openCloseCallback?.invoke(true)
    }

    fun setOpenCloseCallback(callback: (Boolean) -> Unit): DropListView {
        openCloseCallback = callback
        return this
    }

    fun dismiss() {
        popup?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            // A popup closed by an outside touch keeps its reference, because it is only cleared
            // here, but show still rebuilds it since isShowing is false.
            popup = null
        }
    }
}
