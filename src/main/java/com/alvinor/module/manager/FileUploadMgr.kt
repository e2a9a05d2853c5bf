/*
 * Lets web script attach photos by taking one with the camera or picking several through
 * SupportActivity, then sending them back as JSON. getFile checks or requests a permission and
 * starts the chosen source through the shared launcher. Each source registers its result handler
 * with ActivityResultCallbackImpl just before launching. The handler appends name, type and Base64
 * JPEG entries to uploadList and passes the serialised array to the script's "getAttachment"
 * callback. getFile's own callback only ever receives string resource IDs for errors, while
 * results travel through InterfaceMgr instead.
 */
package com.alvinor.module.manager

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alvinor.R
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.app.ActivityResultCallbackImpl
import com.alvinor.util.DateUtil
import com.alvinor.util.LogUtil
import com.alvinor.util.PermitUtil
import com.alvinor.view.main.MainActivity
import com.alvinor.view.support.SupportActivity
import com.alvinor.view.support.data.MediaItemDt
import java.io.ByteArrayOutputStream
import java.io.IOException
import android.util.Base64

/**
 * activityResultLauncher defaults to null, and when it is null the launch calls are skipped, so
 * nothing opens and no result reaches the script.
 */
class FileUploadMgr(
    private val activity: MainActivity, private val permitUtil : PermitUtil, private val activityResultLauncher: ActivityResultLauncher<Intent>? = null,
) {
    /**
     * uploadList
     * <p>파일을 담은 리스트
     */
    private val uploadList = ArrayList<FileUploadDt>()



    /**
     * getFile
     * <p>Select file
     *
     * @param type Select type
     * @param selectNum Select count
     * @param callback Callback
     */
    fun getFile(type: String, selectNum: Int, callback: (Int) -> Unit) {
        // Clearing here drops entries from an earlier selection, because the result handlers only
        // append and never clear.
        uploadList.clear()
        var permission: Int
        var deniedMessageId: Int
        // Any type other than "camera" is treated as a gallery request and uses permission code
        // 104.
        if (type == "camera") { // camera
            permission = 101
            deniedMessageId = R.string.permit_camera
        } else {
            permission = 104
            deniedMessageId = R.string.permit_photo
        }
        if (permitUtil.isGranted(permission)) {
            runFileSelector(type, selectNum, callback)
        } else {
            // Only the result code 201 counts as granted; any other code sends the matching denial
            // message ID to callback and opens nothing.
            permitUtil.request(permission) { requestResult ->
                // 201: permission granted
                if (requestResult == 201) {
                    runFileSelector(type, selectNum, callback)
                } else {
                    callback(deniedMessageId)
                }
            }
        }
    }



    /**
     * runFileSelector
     * <p>Run file selector
     *
     * @param type Select type
     * @param selectNum Select count
     * @param callback Callback
     */
    private fun runFileSelector(type: String, selectNum: Int, callback: (Int) -> Unit) {
        // Only exceptions thrown while registering the handler or launching are caught here, and
        // failures inside the result handlers happen later and never reach callback.
        try {
            if (type == "camera") {
                openCamera()
            } else {
                openGallery(selectNum)
            }
        } catch (e: Exception) {
            callback(R.string.err_normal)
        }
    }



    /**
     * openCamera
     * <p>Open camera
     */
    private fun openCamera() {
        // The handler is registered before launch so that it is already in place when the camera
        // activity returns.
        ActivityResultCallbackImpl.setCallback { result: ActivityResult ->
            if (result.data?.extras != null) {
                val extras = result.data?.extras ?: return@setCallback
                // The name is "capture-" followed by the current time as 14 digits, down to the
                // second.
                val imageName = "capture-" + DateUtil.getToday("yyyyMMddHHmmss")
                val extension = "jpeg"
                val imageData: Bitmap?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    imageData = extras.getParcelable("data", Bitmap::class.java)
                } else {
                    imageData = extras.get("data") as? Bitmap
                }
                var base64StrImg = ""
                // A missing bitmap still adds an entry, with empty image data.
                if (imageData != null) {
                    base64StrImg = bitmapToBase64Str(imageData)
                }
                uploadList.add(
                    FileUploadDt(imageName, extension, base64StrImg)
                )
                val resultData = Gson().toJson(uploadList)
                InterfaceMgr.callbackScriptWithString("getAttachment", resultData)
            } else {
                val resultData = Gson().toJson(emptyList<FileUploadDt>())
                InterfaceMgr.callbackScriptWithString("getAttachment", resultData)
            }
        }
        activityResultLauncher?.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
    }



    /**
     * openGallery
     * <p>Open gallery
     *
     * @param selectNum Select count
     */
    private fun openGallery(selectNum: Int) {
        ActivityResultCallbackImpl.setCallback { result: ActivityResult ->
            if (result.resultCode != Activity.RESULT_OK) {
                val resultData = Gson().toJson(emptyList<FileUploadDt>())
                InterfaceMgr.callbackScriptWithString("getAttachment", resultData)
                return@setCallback
            }
            val extras = result.data?.extras ?: return@setCallback
            // The picks arrive as a JSON string of MediaItemDt entries under "selectResult", and a
            // missing or empty string also sends an empty array.
            val selectResult = extras.getString("selectResult") ?: ""
            if (selectResult.isEmpty()) {
                val resultData = Gson().toJson(emptyList<FileUploadDt>())
                InterfaceMgr.callbackScriptWithString("getAttachment", resultData)
                return@setCallback
            }
            // The TypeToken keeps the generic element type, so Gson builds MediaItemDt objects
            // rather than generic maps.
            val selectDataList =
                Gson().fromJson<ArrayList<MediaItemDt>>(
                    selectResult, object : TypeToken<ArrayList<MediaItemDt>>() {}.type
                )
            for (dt in selectDataList) {
                val uri = Uri.parse(dt.mediaUri)
                var imgBitmap: Bitmap? = null
                try {
                    // ImageDecoder is used from API 28 and the MediaStore getBitmap call below
                    // that. Only IOException is caught, which leaves the bitmap null, and the item
                    // is still added with empty data.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val imageDecoder: ImageDecoder.Source = ImageDecoder.createSource(activity.contentResolver, uri)
                        imgBitmap = ImageDecoder.decodeBitmap(imageDecoder)
                    } else {
                        imgBitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                var base64StrImg = ""
                if (imgBitmap != null) {
                    // Gallery images are scaled so the limiting side is at most 1080 px before
                    // encoding, while camera bitmaps are encoded as they arrive.
                    val scaledBitmap = resizeBitmap(imgBitmap)
                    base64StrImg = bitmapToBase64Str(scaledBitmap)
                }
                // Every entry is labelled "jpeg" because bitmapToBase64Str always re-encodes to
                // JPEG, whatever the source format.
                uploadList.add(FileUploadDt(dt.fileNameWithoutExt, "jpeg", base64StrImg))
            }
            // uploadList is serialised only after the loop, so the script receives all picks in a
            // single call.
            val resultData = Gson().toJson(uploadList)
            InterfaceMgr.callbackScriptWithString("getAttachment", resultData)
        }
        // selectNum is passed on unchanged as the "selectCount" extra.
        activityResultLauncher?.launch(Intent(activity, SupportActivity::class.java).apply {
            putExtra("fragmentKind", 1)
            putExtra("selectCount", selectNum)
        })
    }



    /**
     * Gson uses these three property names as the JSON keys the script receives, so renaming them
     * changes the payload.
     */
    inner class FileUploadDt(val imageName: String, val imageType: String, val imageData: String)

    /**
     * 이미지를 JPEG 파일 부호화
     * <p>Encode image to JPEG file
     *
     * @param bitmap Bitmap data
     *
     * @return Base64 encoded string
     */
    private fun bitmapToBase64Str(bitmap: Bitmap): String {
        /**
         * Compresses into memory at JPEG quality 95, then Base64-encodes the bytes.
         */
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)
        /**
         * From API 26 the java.util encoder produces a single line, while older versions use
         * android.util.Base64 with DEFAULT flags, which inserts line breaks, so the text differs
         * by OS version.
         */
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            java.util.Base64.getEncoder().encodeToString(stream.toByteArray())
        } else {
            Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
        }
    }



    /**
     * resizeBitmap
     * <p>Bitmap 리사이즈
     *
     * @param bitmap
     * @param maxSize
     */
    private fun resizeBitmap(bitmap: Bitmap, maxSize: Int = 1080): Bitmap {
        val targetWidth: Int
        val targetHeight: Int
        var isResize = false
        // Portrait images are limited by their height, and all others, including squares, by their
        // width.
        if (bitmap.width < bitmap.height) {
            // 세로 사진 일 경우
            if (bitmap.height > maxSize) {
                targetHeight = maxSize
                isResize = true
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "세로 기준")
                // For a 3000x4000 portrait, percentage = (4000 - 1080) / 4000 * 100 = 73 and width
                // = 3000 - 2190 = 810, giving 810x1080 with the aspect ratio kept up to
                // truncation.
                var percentage: Double =
                    (bitmap.height.toDouble() - targetHeight.toDouble()) / bitmap.height.toDouble()
                percentage *= 100.0
                targetWidth = bitmap.width -
                        (bitmap.width.toDouble() * percentage / 100.0).toInt()
            } else {
                // These targets are never used, because isResize stays false when no scaling is
                // needed.
                targetWidth = bitmap.width
                targetHeight = targetWidth
            }
        } else {
            // 가로 사진 일 경우
            if (bitmap.width > maxSize) {
                targetWidth = maxSize
                isResize = true
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "가로 기준")
                // For a 4000x3000 landscape, percentage = 73 and height = 3000 - 2190 = 810,
                // giving 1080x810.
                var percentage = (bitmap.width - (targetWidth).toDouble()) / bitmap.width
                percentage *= 100
                targetHeight = bitmap.height - (bitmap.height * percentage / 100).toInt()
            } else {
                targetWidth = bitmap.width
                targetHeight = targetWidth
            }
        }
        var scaledBitmap = bitmap
        // A bitmap that already fits is returned as it is, and scaling is done without filtering.
        if (isResize) {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false)
        }
        return scaledBitmap
    }
}
