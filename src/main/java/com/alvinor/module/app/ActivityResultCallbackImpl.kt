package com.alvinor.module.app

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Implementation of [ActivityResultCallback] that handles the callback of an activity result.
 *
 */
class ActivityResultCallbackImpl : ActivityResultCallback<ActivityResult> {
    companion object {
        /**
         * The callback is shared by every instance, and a later setCallback replaces one that has
         * not been used yet.
         */
        private var activityResultCallback: ((ActivityResult) -> Unit)? = null

        fun setCallback(callback: (ActivityResult) -> Unit) {
            activityResultCallback = callback
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // If no callback is set, the result is dropped.
        activityResultCallback?.invoke(result)
        // Reset activityResultCallback so it is invoked only once.
        activityResultCallback = null
    }
}
