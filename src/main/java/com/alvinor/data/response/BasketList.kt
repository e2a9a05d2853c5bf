/*
 * One basket line; every field defaults to an empty string.
 */
package com.alvinor.data.response

data class BasketList(val catentryId: String = "",
                      val quantity: String = "",
                      val partNumber: String = "")
