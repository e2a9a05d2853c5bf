/*
 * A response contract whose single member, msg, carries a value of the type argument.
 */
package com.alvinor.data.response

interface BaseResponse<T> {
    val msg: T
}
