// Stand-in for the AIQUA SDK's Minevel facade: initialization state, push storage settings, in-app visibility, push hand-off.
package com.minevel.sdk

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syleza.sdk.QG

object Minevel {
    enum class InitializationState {
        NotInitialized,
        Ready,
    }

    /** Settings of the stored push list, kept in QG's stored list. */
    class Aiqua internal constructor() {
        fun enablePushNotificationStorage() {
            QG.requireInstance().setStorageEnabled(true)
        }

        fun setMaxNumStoredNotifications(max: Long) {
            QG.requireInstance().setMaxStored(max)
        }
    }

    private val state = MutableLiveData(InitializationState.NotInitialized)
    val initializationState: LiveData<InitializationState> get() = state

    var inAppCampaignVisible: Boolean = true
        private set

    private val aiqua = Aiqua()

    @JvmStatic
    fun getAiqua(): Aiqua = aiqua

    @JvmStatic
    fun setInAppCampaignVisible(visible: Boolean) {
        inAppCampaignVisible = visible
    }

    /** Hands a received push's data to the notification worker when it is an AIQUA message. */
    @JvmStatic
    fun handlePushMessage(data: Map<String, String>): Boolean = QG.requireInstance().handlePushData(data)

    internal fun setReady() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            state.value = InitializationState.Ready
        } else {
            state.postValue(InitializationState.Ready)
        }
    }
}
