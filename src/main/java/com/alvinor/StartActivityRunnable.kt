package com.alvinor

import android.content.Intent

import h.j.m.a0.BaseActivity

class StartActivityRunnable(
    private val activity: BaseActivity,
    private val intent: Intent
) : Runnable {
    override fun run() {
        // Uses the given activity as context, so the intent needs no new-task flag.
        activity.startActivity(intent)
    }
}
