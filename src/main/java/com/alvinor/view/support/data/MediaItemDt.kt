/*
 * Holds a media URI and file name, and derives the name with directory and extension stripped.
 */
package com.alvinor.view.support.data

class MediaItemDt {
    var mediaUri = ""
    var fileName = ""

    val fileNameWithoutExt: String
        get() {
            val fileNameWithExt = fileName.substring(fileName.lastIndexOf("/") + 1)

            return fileNameWithExt.substring(0, fileNameWithExt.lastIndexOf("."))
        }
}
