/*
 * Keeps the list of already-picked media shown in a RecyclerView, adding items through addItem and
 * dropping them through removeItem. Tapping a row calls removeItem with the callback flag set, so
 * the registered delete callback receives the removed mediaId. Callers that remove an item
 * themselves can pass false and skip that call. removeItem returns the remaining count whether or
 * not anything was removed. The callback has to be set with setOnMediaDeleteCallback beforehand,
 * or tap removals report nothing.
 */
package com.alvinor.view.support.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvinor.databinding.ListitemMediaSelBinding
import com.alvinor.view.support.data.MediaPickDt

/**
 * 기 선택 미디어 새로 업데이트
 */
class MediaSelAdapter : RecyclerView.Adapter<MediaSelAdapter.ViewHolder>() {

    // 아이템 삭제 콜백
    private var itemDelCallback: ((Long) -> Unit)? = null

    // 현재 아이템 리스트
    private var itemList = ArrayList<MediaPickDt>()

    /********************************************************************************************
     ****************************************  Override Method  **********************************
     ********************************************************************************************/

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListitemMediaSelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(
            binding
        )
    }

    override fun onBindViewHolder(holder: MediaSelAdapter.ViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    /********************************************************************************************
     ************************************   Public Method  ***************************************
     ********************************************************************************************/

    /**
     * 미디어 삭제 콜백 리스너
     * @param callback (mediaId)
     */
    fun setOnMediaDeleteCallback(callback: (Long) -> Unit) : MediaSelAdapter {
        this@MediaSelAdapter.itemDelCallback = callback
        return this@MediaSelAdapter
    }

    /**
     * 이미지 추가
     * @param mediaPickDt 미디어 선택 엔티티
     * @param isReplace 하나만 선택하는 경우 true
     */
    fun addItem(mediaPickDt: MediaPickDt, isReplace: Boolean) {
        // In multi-select mode the item is appended and only its new last position is announced,
        // e.g. a list of 2 becomes 3 with notifyItemInserted(2). In replace mode the list is
        // emptied to hold just this item and the whole list is redrawn.
        if (!isReplace) {
            this@MediaSelAdapter.itemList.add(mediaPickDt)
            notifyItemInserted(this@MediaSelAdapter.itemList.size - 1)
        } else {
            itemList.clear()
            itemList.add(mediaPickDt)
            notifyDataSetChanged()
        }
    }

    /**
     * 매물 아이템 삭제
     * @param mediaId 선택한 미디어 아이디
     * @param isCallbackToPick 삭제 콜백 호출 여부
     */
    fun removeItem(mediaId: Long = 0, isCallbackToPick: Boolean = false) : Int {
        // Only the first entry with a matching mediaId is removed, and the loop breaks right after
        // removeAt so shifted indices are never read. An id not in the list leaves it unchanged
        // and returns the current size with no notify and no callback.
        var isRemove = false
        for (i in itemList.indices) {
            if (itemList[i].mediaId == mediaId) {
                itemList.removeAt(i)
                isRemove = true
                break
            }
        }

        return if (isRemove) {
            notifyDataSetChanged()
            // The callback fires only after an actual removal and only when asked; with the
            // default false it is skipped.
            if (isCallbackToPick) {
                itemDelCallback?.invoke(mediaId)
            }
            itemList.size
        } else {
            itemList.size
        }
    }

    /********************************************************************************************
     **************************************  Inner class  ***************************************
     ********************************************************************************************/

    /**
     * view holder inner class
     */
    inner class ViewHolder(private val binding: ListitemMediaSelBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MediaPickDt) : ListitemMediaSelBinding {
            binding.itemVm = item
            // The listener captures the item bound here and is replaced on each rebind, so a tap
            // removes that item by id and reports it through the delete callback.
            binding.lyItemRoot.setOnClickListener {
                removeItem(item.mediaId, true)
            }
            return binding
        }
    }
}
