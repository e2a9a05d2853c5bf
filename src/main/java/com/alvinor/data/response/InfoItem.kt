/*
 * Holds one response item as mutable string fields plus an array of option items.
 */
package com.alvinor.data.response

/**
 * optionList and saleYn have no defaults, so callers must pass both; the generated equals compares
 * optionList by array reference.
 */
data class InfoItem (
    var promDcWayPad: String = "",

    var payTypeCd: String = "",

    var busChnId: String = "",

    var styleMngYn: String = "",

    var giftYn: String = "",

    var multiCd: String = "",

    var dispTypeCd: String = "",

    var optionList: Array<com.alvinor.data.response.OptionListItem>,

    var liveLimit: String = "",

    var saleYn: String,

)
