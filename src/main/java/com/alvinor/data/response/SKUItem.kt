/*
 * Holds one SKU identifier in uniqueID, a var settable after construction.
 */
package com.alvinor.data.response

data class SKUItem(
    var uniqueID: String = ""
)
