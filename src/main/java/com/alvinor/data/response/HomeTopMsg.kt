/*
 * Gson target for an espot list plus a HomeTopEspotExtendList, with JSON keys matched by property
 * name.
 */
package com.alvinor.data.response

data class HomeTopMsg(
    val espotList: List<EspotList>,
    val espotExtendList: HomeTopEspotExtendList
)
