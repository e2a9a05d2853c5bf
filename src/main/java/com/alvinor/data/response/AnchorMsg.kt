/*
 * Pairs a list of espot entries with one extended record.
 */
package com.alvinor.data.response

data class AnchorMsg(val espotList: List<AcEspotList>,
                     val espotExtendList: AcEspotExtendList)
