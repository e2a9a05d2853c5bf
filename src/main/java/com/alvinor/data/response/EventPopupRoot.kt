/*
 * Root of the popup payload; Gson fills popupMobileHome from the _POPUP_MOBILE_HOME key.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class EventPopupRoot(
    @SerializedName("_POPUP_MOBILE_HOME")
    val popupMobileHome: ArrayList<EspotResponse.EspotData>
)
