/*
 * Activity and Context helpers: fetching a Hilt entry point, casting a Context to an Activity, and
 * showDialog overloads that all funnel into the Context.showDialog taking message and confirm text
 * strings, which configures and shows a NormalDialog. String resource ids are resolved through
 * ResUtil, and a confirm text id of 0 becomes an empty confirm text.
 */
package com.alvinor.util.extension

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.alvinor.custom.dialog.NormalDialog
import com.alvinor.util.ResUtil

import dagger.hilt.android.EntryPointAccessors

fun <T> AppCompatActivity.Inject(entryPoint: Class<T>) : T {
    // Hilt resolves the entry point of type T from this activity's component.
    return EntryPointAccessors.fromActivity(this, entryPoint)
}

/**
 * A failed cast, for example on an application context, is caught and gives null instead of an
 * exception.
 */
fun Context.toActivity() : Activity? =
    try { this as Activity } catch (e: Exception) { null }

/**
 * Makes the same call as the String showDialog overload and adds no behavior of its own.
 */
fun Activity.showNetDisconDialog(
    message: String, isSwipeBtn: Boolean = false,
    isOneBtn: Boolean = false, isOneBtnFull: Boolean = false,
    confirmTextRes: Int = 0, callback: ((Int, Any?) -> Unit)? = null) =
    showDialog(
        message, isSwipeBtn, isOneBtn, isOneBtnFull,
        if (confirmTextRes == 0) "" else ResUtil.string(confirmTextRes), callback)

fun Activity.showDialog(
    message: String, isSwipeBtn: Boolean = false,
    isOneBtn: Boolean = false, isOneBtnFull: Boolean = false,
    confirmTextRes: Int = 0, callback: ((Int, Any?) -> Unit)? = null) =
    showDialog(
        message, isSwipeBtn, isOneBtn, isOneBtnFull,
        if (confirmTextRes == 0) "" else ResUtil.string(confirmTextRes), callback)

fun Activity.showDialog(
    strRes: Int, isSwipeBtn: Boolean = false, isOneBtn: Boolean = false,
    isOneBtnFull: Boolean = false,
    confirmTextRes: Int = 0, callback: ((Int, Any?) -> Unit)? = null) =
    showDialog(
        ResUtil.string(strRes), isSwipeBtn, isOneBtn, isOneBtnFull,
        if (confirmTextRes == 0) "" else ResUtil.string(confirmTextRes), callback)

fun Context.showDialog(
    strRes: Int, isSwipeBtn: Boolean = false, isOneBtn: Boolean = false,
    isOneBtnFull: Boolean = false,
    confirmTextRes: Int = 0, callback: ((Int, Any?) -> Unit)? = null) =
    showDialog(
        ResUtil.string(strRes), isSwipeBtn, isOneBtn, isOneBtnFull,
        if (confirmTextRes == 0) "" else ResUtil.string(confirmTextRes), callback)

/**
 * Reports NormalDialog's own shown state; the receiver context is not used.
 */
fun Context.isDialogShown() = NormalDialog.isShown()

fun Context.showDialog(
    message: String, isSwipeBtn: Boolean = false, isOneBtn: Boolean = false,
    isOneBtnFull: Boolean = false,
    confirmText: String = "", callback: ((Int, Any?) -> Unit)? = null) =
    NormalDialog(this).apply {
        setMessage(message)
        setSwipeBtn(isSwipeBtn)
        setOneBtn(isOneBtn)
        setOneBtnFull(isOneBtnFull)
        // All setters run before showWithCallback, so the dialog is fully configured when shown;
        // the result code and data reach callback only when it is non-null.
        setConfirmBtnText(confirmText)
    }.showWithCallback {r, d -> callback?.let { it(r, d) }}
