/*
 * Holds one drop-down row: its label, checked state and an all flag.
 */
package com.alvinor.view.support.toolbar

class DropItemDt(
    var name: String = "",
    var isCheck: Boolean = false,
    var isAll: Boolean = false,
)
