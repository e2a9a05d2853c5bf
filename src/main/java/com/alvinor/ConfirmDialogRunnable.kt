/*
 * Builds and shows a confirm dialog for web content and reports the user's choice back to the
 * page.
 */
package com.alvinor

import android.text.TextUtils

import h.j.m.a0.BaseActivity
import h.j.m.b0.ConfirmDialog
import h.j.n.MethodNameHelper

/**
 * okText is a var because an empty value is replaced before it is shown.
 */
class ConfirmDialogRunnable(
    private val activity: BaseActivity,
    private val webAppInterface: WebAppInterface,
    private val showCancel: Boolean,
    private var okText: String,
    private val cancelText: String,
    private val callbackId: String,
    private val swapFlag: String,
    private val message: String
) : Runnable {

    /**
     * A non-empty callbackId is called with "Y" or "N", and an empty callbackId means buttons only
     * dismiss the dialog.
     */
    override fun run() {
        val confirmDialog = ConfirmDialog(activity, buttonClass = MethodNameHelper.getClassAndMethodName())

        // When showCancel is true, only a single confirm button is configured and the cancel
        // button is disabled.
        if (showCancel) {
            confirmDialog.cancelEnabled = false
            // Label fallback: an empty okText becomes cancelText, and if that is also empty it
            // becomes the fixed default label.
            if (TextUtils.isEmpty(okText)) {
                okText = if (!TextUtils.isEmpty(cancelText)) cancelText else "확인"
            }
            confirmDialog.confirmString = okText
            confirmDialog.confirmListener = {
                // 확인 버튼
                if (!TextUtils.isEmpty(callbackId))
                    WebAppInterface.callJavaScript(webAppInterface.webView, callbackId, "Y")
            }
        } else {
            // Only the exact string "true" swaps the buttons, so "TRUE" or "1" takes the normal
            // branch.
            if (swapFlag == "true") {
                // The labels trade places, and each listener reports the answer that matches its
                // label rather than its position, so the button labelled okText still sends "Y".
                confirmDialog.confirmString = cancelText
                confirmDialog.cancelString = okText
                confirmDialog.confirmListener = {
                    // Swap flag시 취소버튼을 눌러 confirm listener가 실행되어야 함
                    if (!TextUtils.isEmpty(callbackId))
                        WebAppInterface.callJavaScript(webAppInterface.webView, callbackId, "N")
                }
                confirmDialog.cancelListener = {
                    // Swap flag시 확인버튼을 눌러 cancel listener가 실행되어야 함
                    if (!TextUtils.isEmpty(callbackId))
                        WebAppInterface.callJavaScript(webAppInterface.webView, callbackId, "Y")
                }
            } else {
                confirmDialog.confirmString = okText
                confirmDialog.cancelString = cancelText
                confirmDialog.confirmListener = {
                    // 확인 버튼
                    if (!TextUtils.isEmpty(callbackId))
                        WebAppInterface.callJavaScript(webAppInterface.webView, callbackId, "Y")
                }
                confirmDialog.cancelListener = {
                    // 취소 버튼
                    if (!TextUtils.isEmpty(callbackId))
                        WebAppInterface.callJavaScript(webAppInterface.webView, callbackId, "N")
                }
            }
        }

        // The message is set after the buttons in every branch, just before the dialog is shown.
        confirmDialog.message = message
        confirmDialog.show()
    }
}
