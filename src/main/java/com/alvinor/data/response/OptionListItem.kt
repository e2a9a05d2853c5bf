/*
 * Holds a named option and its SKUItem entries; the name defaults to empty.
 */
package com.alvinor.data.response

import androidx.annotation.Keep

@Keep
data class OptionListItem(
    var name: String = "",
    var SKUs: Array<SKUItem>
)
