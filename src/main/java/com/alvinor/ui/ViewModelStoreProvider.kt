package com.alvinor.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Invoke only after the activity is attached, because viewModelStore throws before that.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
