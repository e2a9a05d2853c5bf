/*
 * Supplies a support screen with two lists through callbacks: push notification items fetched by a
 * push manager, and images on the device read from MediaStore. For pushes, the manager's result is
 * handed to the caller first, and only then are all notifications removed. For images, an IO
 * coroutine queries the external Files collection, builds items newest first and passes the list
 * back on the main thread. On failure, both paths give the caller an empty list.
 */
package com.alvinor.view.support

import android.app.Activity
import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import com.alvinor.module.push.AiquaManager
import com.alvinor.module.push.AiquaPushManager
import com.alvinor.view.support.data.MediaPickDt
import com.alvinor.view.support.data.PushItemDt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SupportActivityVm : ViewModel() {
    /**
     * Built around the shared AiquaManager instance; only loadPushList uses it.
     */
    private val pushMgr = AiquaPushManager(AiquaManager.instance)

    // 푸쉬 리스트 조회 후 알림 전체 삭제
    fun loadPushList(
        activity: Activity, callback: (Boolean, ArrayList<PushItemDt>) -> Unit
    ) {
        pushMgr.sendAiquaPushList(activity, callback = { success, pushData, errStr ->
            run {
                if (success) {
                    // The caller gets the manager's own notificationsList object, cast to
                    // ArrayList.
                    val list = pushData?.notificationsList as ArrayList<PushItemDt>
                    // 등록
                    callback(true, list)
                    // 삭제
                    pushMgr.removeNotificationAll(activity)
                } else {
                    // The error string is not passed on; a failure looks like an empty list.
                    callback(false, ArrayList())
                }
            }
        })
    }

    // 기기 이미지 목록 로드 (최신순)
    fun loadMediaList(context: Context, callback: (ArrayList<MediaPickDt>) -> Unit) {
        // The content query runs on the IO dispatcher so the main thread is not blocked.
        CoroutineScope(Dispatchers.IO).launch {
            val dataList: ArrayList<MediaPickDt> = arrayListOf()
            val projection = arrayOf(
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                    "_id", // BaseColumns._ID
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE
            )

            val collectionUri = MediaStore.Files.getContentUri("external")
            // The image type value is written into the selection string, so no selection arguments
            // are needed.
            val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}"
            // Newest first: an image added after another one comes before it in the list.
            val sortOrder = "${MediaStore.MediaColumns.DATE_ADDED} DESC"

            val cursorMedia = context.contentResolver.query(
                collectionUri, projection, selection, null, sortOrder
            )

            // moveToFirst is false for an empty result, so the callback then gets an empty list.
            if (cursorMedia != null && cursorMedia.moveToFirst()) {
                do {
                    try{
                        val mediaItem = MediaPickDt().setMediaInfo(
                            cursorMedia.getString(cursorMedia.getColumnIndex(MediaStore.MediaColumns.DATA)),
                            cursorMedia.getString(cursorMedia.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)),
                            cursorMedia.getLong(cursorMedia.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                            cursorMedia.getLong(cursorMedia.getColumnIndex("_id")),
                            cursorMedia.getInt(cursorMedia.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE))
                        )
                        // Rows for which setMediaInfo returns null are left out.
                        if (mediaItem != null) {
                            dataList.add(mediaItem)
                        }
                    } catch (ex: Exception) {
                        // 읽을 수 없는 항목은 건너뜀
                    }
                } while (cursorMedia.moveToNext())
            }
            cursorMedia?.close()
            // The callback runs on the main thread, so callers can update views directly.
            withContext(Dispatchers.Main) {
                callback(dataList)
            }
        }
    }
}
