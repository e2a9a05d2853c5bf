/*
 * A one-field wrapper: Gson reads the msg object's root into ShoppingAlarmRoot.
 */
package com.alvinor.data.response

data class ShoppingAlarmMsg (
    val root: ShoppingAlarmRoot
)
