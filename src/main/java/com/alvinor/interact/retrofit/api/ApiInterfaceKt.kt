/*
 * Turns Retrofit results into callbacks and throws on failure, so callers can handle every error
 * in one catch.
 */
@file:JvmName("ApiInterfaceKt")

package com.alvinor.interact.retrofit.api

import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * A successful response with a null body, such as a 204, skips the callback without throwing.
 */
@Throws(Exception::class)
fun <T> Response<T>.requestApi(callBack: (T)->Unit) {

    if (isSuccessful) {
        if (this.body() == null) {
            // 데이터가 없는 경우
        } else {
            this.body()?.let { callBack(it) }
        }
    } else {
        throw Exception("response error")
    }
}

@Throws(Exception::class)
fun String.requestApi(isValidJson: Boolean = true, callBack: (String)->Unit) {
    if (this.isNotEmpty()) {
        if (!isValidJson) {
            callBack(this)
        } else {
            // Only a JSON object passes: "[1]" is non-empty but makes JSONObject throw, so the
            // call fails.
            try {
                JSONObject(this)
                callBack(this)
            } catch (e: JSONException) {
                throw Exception("response error")
            }
        }

    } else {
        throw Exception("response error")
    }
}
