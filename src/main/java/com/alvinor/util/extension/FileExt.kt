/*
 * File and path helpers: they show a local file in an ImageView through Glide, download an image
 * on a background thread and store it as PNG, and split path strings into name, extension, MIME
 * type or base64 payload.
 */
package com.alvinor.util.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.alvinor.util.LogUtil

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

fun File.loadImage(context: Context, imageView: ImageView) {
    // A missing file is skipped, and Glide exceptions are swallowed.
    if (exists()) {
        try {
            Glide.with(context).load(this).into(imageView)
        } catch (e: Exception) {
        }
    }
}

fun File.downloadImage(url: String, fileName: String, callback: (isSuccess: Boolean) -> Unit) {
    // The work runs on a new thread, so callback is invoked on that thread and not on the main
    // thread.
    Thread {
        var input: InputStream? = null
        var output: FileOutputStream? = null
        try {
            val file = File(fileName)
            (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection).apply {
                this.doInput = true; connect(); input = inputStream
            }
            output = FileOutputStream(file)
            // A stream that is not a decodable image gives a null bitmap; the compress call on it
            // throws, which leads to callback(false).
            BitmapFactory.decodeStream(input).compress(Bitmap.CompressFormat.PNG, 100, output)
            callback(true)
        } catch (e: Exception) {
            if (LogUtil.DEBUG) Log.e("ShopApp", LogUtil.header + e.toString())
            callback(false)
        } finally {
            try {
                input?.close(); output?.close()
            } catch (e: Exception) {
            }
        }
    }.start()
}

fun String.getFileExt() : String = substringAfterLast('.', "")

fun String.getMimeType() : String = substring( lastIndexOf(".") + 1 )
        .run { MimeTypeMap.getSingleton().getMimeTypeFromExtension(this) } ?: "*/*"

fun String.getFilePathNoExt(): String = substringBeforeLast('.')

fun String.getFileName(): String = substring(lastIndexOf('/') + 1)

/**
 * Everything up to the first comma is dropped, so "header,payload" becomes "payload"; without a
 * comma the whole string is kept, trimmed.
 */
fun String.getByteArRemoveBase64Prefix(): String = this.substring(indexOf(",") + 1, this.length).trim()
