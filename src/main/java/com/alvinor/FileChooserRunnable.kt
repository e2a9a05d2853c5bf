/*
 * Opens the system chooser for a given intent from the main activity so the user can pick a file.
 */
package com.alvinor

import android.content.Intent

import com.alvinor.ui.MainActivity

class FileChooserRunnable(
    private val intent: Intent
) : Runnable {
    override fun run() {
        MainActivity.mContext?.startActivityForResult(
            Intent.createChooser(
                intent,
                "File Chooser"
            ), 2000
        )
    }
}
