/*
 * Holds one media entry for a picker grid, with observable fields that data-binding layouts read
 * for its URI, background, checked state and order number. setMediaInfo fills the plain fields and
 * returns the item only for mediaType 1, otherwise null. The selection methods keep selectBg
 * consistent with isSelect, and setSelectChange toggles that state.
 */
package com.alvinor.view.support.data

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.alvinor.R
import java.text.DecimalFormat

class MediaPickDt {
    var mediaId: Long = 0

    var mediaType = 0
    var fileName = ""
    var fileSize: Long = 0
    var saveDir = ""

    val mediaUri = ObservableField("")
    val selectBg = ObservableInt(DEFAULT_ITEM_BG)
    val isSelect = ObservableBoolean(false)
    val sequence = ObservableField("")


    /**
     * Deselecting also clears the order number, while selecting leaves sequence to be set through
     * setSequence.
     */
    fun setSelectChange() {
        val status = !isSelect.get()
        isSelect.set(status)

        if (status) {
            selectBg.set(SELECT_ITEM_BG)
        } else {
            selectBg.set(DESELECT_ITEM_BG)
        }

        if (!status) {
            sequence.set("")
        }
    }

    fun setDefaultMode() {
        if (selectBg.get() != DEFAULT_ITEM_BG) selectBg.set(DEFAULT_ITEM_BG)
    }

    fun setSelectMode() {
        if (isSelect.get()) {
            if (selectBg.get() != SELECT_ITEM_BG) selectBg.set(SELECT_ITEM_BG)
        } else {
            if (selectBg.get() != DESELECT_ITEM_BG) selectBg.set(DESELECT_ITEM_BG)
        }
        // when the value of MediaPickDt.isSelect is fale, don't select media pick item.
    }

    fun setSequence(num: Int) {
        sequence.set(num.toString())
    }


    companion object {
        private const val MBYTE = 1024 * 1024
        private val sizeFormat = DecimalFormat("#.###")

        val DEFAULT_ITEM_BG = R.drawable.media_pick_item_ckeck_d_bg
        val SELECT_ITEM_BG = R.drawable.media_pick_item_check_o_bg
        val DESELECT_ITEM_BG = R.drawable.media_pick_item_ckeck_x_bg


        private fun convertMegaByte(size: Long): Long {
            // size / MBYTE is Long division, so the fraction is dropped before formatting:
            // 3,500,000 bytes gives 3, and anything under 1,048,576 gives 0.
            return sizeFormat.format(size / MBYTE).toLong()
        }

        private fun getSaveDirFromFullPath(fullPath: String): String {
            // Returns the last directory name, so "/a/b/c.jpg" gives "/a/b" and then "b". The path
            // must contain a "/", otherwise substring gets a negative end index and throws.
            val dirStr = fullPath.substring(0, fullPath.lastIndexOf("/"))

            return dirStr.substring(dirStr.lastIndexOf("/") + 1, dirStr.length)
        }

    }

    fun setMediaInfo(
        filePath: String,
        fileName: String,
        fileSize: Long,
        mediaId: Long,
        mediaType: Int
    ): MediaPickDt? {
        this.mediaId = mediaId

        this.fileName = fileName
        this.fileSize = convertMegaByte(fileSize)
        this.mediaType = mediaType
        saveDir = getSaveDirFromFullPath(filePath)

        if (mediaType == 1) {
            mediaUri.set("""content://media/external/images/media/$mediaId""")
        } else {
            return null
        }
        return this
    }
}
