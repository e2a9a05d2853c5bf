/*
 * Middle layer of the popup payload, holding only its root.
 */
package com.alvinor.data.response

data class EventPopupMessage(
    val root: EventPopupRoot
)
