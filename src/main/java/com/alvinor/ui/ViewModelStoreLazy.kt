package com.alvinor.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreLazy(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Behaves like ViewModelStoreProvider: the store is looked up on each invoke.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
