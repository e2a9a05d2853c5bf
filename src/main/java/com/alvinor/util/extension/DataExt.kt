/*
 * Small conversions for Gson JSON, list contents, dp units and URL strings.
 */
package com.alvinor.util.extension

import android.content.res.Resources
import android.util.TypedValue

import com.google.gson.reflect.TypeToken

import com.google.gson.Gson

import kotlin.math.roundToInt

fun Map<String, Any?>.toJsonString() : String = Gson().toJson(this).toString()

fun <T> ArrayList<T>.clearAllAndAddAll(list: ArrayList<T>) {
    clear(); addAll(list)
}

/**
 * At density 2.625, 3 dp is 7.875 px, which rounds to 8 or truncates to 7; system metrics are used
 * rather than a given context's.
 */
fun Int.dpToPx(isRound: Boolean = true): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics).run { if (isRound) roundToInt() else toInt() }

inline fun <reified T> String.toClassArray() : ArrayList<T> {
    // Reified T lets the TypeToken carry the element type, so Gson builds T objects instead of
    // generic maps.
    val type = object : TypeToken<ArrayList<T>>() {}.type
    return com.google.gson.Gson().fromJson(this, type)
}

fun String.removeUrlParam(): String {
    var url = this
    // The string is cut at the first '?', so "a/b.png?x=1" becomes "a/b.png"; a '?' at index 0, or
    // no '?', leaves it unchanged.
    url.indexOf("?").let { i -> if (i > 0) url = substring(0, i) }
    return url
}
