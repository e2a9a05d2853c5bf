/*
 * Runnable that hides the loading indicator, then reports a basket-add result with a toast.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

import app.core.ui.common.ToastUtil

import java.util.Locale

class BasketResultToastTask(private val result: String) : Runnable {
    override fun run() {
        MainActivity.mContext?.loadingProgress(false)
        // Uppercasing lets "y" and "n" match too; any other value shows no toast and skips the
        // count refresh.
        when (result.uppercase(Locale.getDefault())) {
            "Y" -> {
                MainActivity.mContext?.requestBasketCount()
                ToastUtil.showToast("장바구니에 상품이 담겼습니다.")
            }
            "N" -> {
                ToastUtil.showToast("장바구니에 담을 수 없습니다.")
            }
        }
    }
}
