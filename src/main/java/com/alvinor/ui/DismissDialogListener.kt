/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package com.alvinor.ui

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
