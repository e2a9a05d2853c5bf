package com.alvinor

import h.j.m.j0.ToastUtils

class ShowToastRunnable(private val message: String) : Runnable {
    override fun run() {
        // Shows the message as given; no empty check is made here.
        ToastUtils.showToast(message)
    }
}
