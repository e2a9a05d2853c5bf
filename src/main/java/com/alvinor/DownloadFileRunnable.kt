/*
 * Passes a file name and URL to the live main activity's download routine, doing nothing if no
 * activity exists.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

class DownloadFileRunnable(private val fileName: String, private val url: String) : Runnable {
    override fun run() {
        MainActivity.mContext?.isDownloadFile(fileName, url)
    }
}
