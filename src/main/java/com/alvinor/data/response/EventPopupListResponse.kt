/*
 * Top-level popup list payload, holding one msg object.
 */
package com.alvinor.data.response

data class EventPopupListResponse(
    val msg: EventPopupMessage
)
