/*
 * Wraps a list of PushItemDt entries in one kept data holder.
 */
package com.alvinor.view.support.data

import androidx.annotation.Keep

@Keep
data class PushListDt(
    val notificationsList: List<PushItemDt>
)
