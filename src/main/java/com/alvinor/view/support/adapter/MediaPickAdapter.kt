package com.alvinor.view.support.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.gson.Gson
import com.alvinor.R
import com.alvinor.databinding.ListitemMediaPickBinding
import com.alvinor.util.AnimUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil
import com.alvinor.util.extension.clearAllAndAddAll
import com.alvinor.util.extension.showDialog
import com.alvinor.view.support.data.MediaItemDt
import com.alvinor.view.support.data.MediaPickDt
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows pickable media in pages. itemListTmp holds items not yet shown, and copyListData moves
 * them into itemList. selectMap is a LinkedHashMap, so its iteration order is the pick order, and
 * that order drives the sequence numbers.
 */
class MediaPickAdapter(
    private val context: Context
) : RecyclerView.Adapter<MediaPickAdapter.MediaViewHolder>() {

    companion object {
        const val DEFAULT_MODE = 0
        const val SELECT_MODE = 1

        /** show media width, height */
        var itemHeight = 0

        /** 최대 썸네일 로딩 갯수  */
        private const val MEDIA_PAGING_NUM = 300
    }

    /** list items */
    private val itemListTmp = ArrayList<MediaPickDt>()

    private val itemList = ArrayList<MediaPickDt>()

    /** select max count  */
    var selectMaxNum = 5
        private set

    /** 선택 맵 */
    private val selectMap = LinkedHashMap<Long, MediaPickDt>()

    /** 멀티선택 여부  */
    private var isMultiple = true

    private val animUtil = AnimUtil()

    /**
     * The mode last applied to every item. checkSelectMode walks the list only when the mode
     * differs from this.
     */
    private var prevMode = DEFAULT_MODE

    private var itemSelCallback: ((MediaPickDt, Boolean) -> Unit)? = null

    private var itemDelCallback: ((Long) -> Unit)? = null

    private var showAllCallback: ((Int) -> Unit)? = null

    /**
     * Blocks repeated taps on ivFull until the 1500 ms reset runs.
     */
    internal var moveToFull: Boolean = false


    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MediaViewHolder(ListitemMediaPickBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) = holder.bind(itemList[position], position)

    /**
     * Returns null for any index outside 0 until size instead of throwing.
     */
    fun getItem(idx: Int) = if (idx > -1 && idx < itemList.size) {
        try {
            itemList[idx]
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }

    /**
     * Builds a JSON array of fileName and mediaUri for each selection in pick order, or returns ""
     * when nothing is selected. Every selected item must hold a non-null mediaUri, because the !!
     * throws otherwise.
     */
    val selectList: String get() {
        return if (selectMap.size > 0) {
            val list = ArrayList<MediaItemDt>()
            selectMap.values.forEach {
                val dt = MediaItemDt()
                dt.fileName = it.fileName
                dt.mediaUri = it.mediaUri.get()!!
                list.add(dt)
            }
            Gson().toJson(list)
        } else {
            ""
        }
    }

    val selectCount get() = selectMap.size

    val isMultipleSelect get() = isMultiple

    /**
     * 매물 리스트 리턴
     * @return itemList
     */
    val list: ArrayList<MediaPickDt> get() {
        return itemList
    }

    /**
     * With selectMaxNum 5, the sixth pick is refused.
     */
    val isSelectPossible: Boolean get() {
        return selectMap.size < selectMaxNum
    }

    /**
     * 미디어 선택 콜백 리스너
     * @param callback (item, isReplace)
     */
    fun setOnMediaSelectCallback(callback: (MediaPickDt, Boolean) -> Unit): MediaPickAdapter {
        itemSelCallback = callback
        return this@MediaPickAdapter
    }

    /**
     * 미디어 선택 제거 콜백 리스너
     * @param callback (mediaId)
     */
    fun setOnMediaDeleteCallback(callback: (Long) -> Unit): MediaPickAdapter {
        itemDelCallback = callback
        return this@MediaPickAdapter
    }

    /**
     * index of rcv item
     * @param callback index of item that pressed
     */
    fun setOnShowAllClickCallback(callback: (Int) -> Unit): MediaPickAdapter {
        showAllCallback = callback
        return this@MediaPickAdapter
    }

    /**
     * 미디어 선택 사진 설정
     * @param maxNum 최대 선택 가능한 선택지
     * @param listTmp 아이템 전체 목록
     */
    fun setData(maxNum: Int, listTmp: ArrayList<MediaPickDt>): MediaPickAdapter {
        // A maxNum of 1 or less turns on single-select, where a new tap replaces the previous
        // pick.
        this@MediaPickAdapter.selectMaxNum = maxNum
        isMultiple = maxNum > 1
        itemListTmp.clearAllAndAddAll(listTmp)
        // Cleared first because copyListData only appends. Only the first page is copied here, so
        // 750 items show 300 now, and loadMore adds 300, then 150.
        itemList.clear()
        copyListData()
        resetList()
        // 기선택된 사진 있으면 다른 이미지에 동일하게 리플렉션되도록 수행
        checkSelectMode()

        return this@MediaPickAdapter
    }

    /**
     * Does nothing once itemListTmp is empty. Otherwise it announces only the appended range.
     */
    fun loadMore() {
        val cnt = copyListData()
        if (cnt > 0) {
            if (prevMode == SELECT_MODE) {
                itemList.takeLast(cnt).forEach { it.setSelectMode() }
            }
            updateList(cnt)
        }
    }

    /**
     * 매물 선택 목록 삭제
     * @param mediaId de선택할 매물 아이디
     */
    fun removeItem(mediaId: Long) {
        // setSelectChange runs while the item is still reachable through the map. Unlike
        // convertSelect(false), this path never invokes itemDelCallback.
        selectMap[mediaId]?.setSelectChange()
        selectMap.remove(mediaId)
        checkSelectMode()
        resetSequence()
    }

    /**
     * 전체 매물 제거
     */
    fun removeListAll() {
        // The size is read before clearing, so the removed range covers every old row.
        val lastPos = itemList.size
        itemList.clear()
        notifyItemRangeRemoved(0, lastPos)
    }

    /**
     * 리스트 새로 로드
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun resetList() {
        notifyDataSetChanged()
    }

    /**
     * 더보기 클릭 시 필요한 부분만 업데이트
     */
    private fun updateList(cnt: Int) {
        try {
            // The start is the size after appending minus cnt. With 300 shown and 300 added, rows
            // 300 to 599 are inserted.
            notifyItemRangeInserted(itemList.size - cnt, cnt)
        } catch (e: Exception) {
        }
    }

    /**
     * 멀티 선택일 경우 수행하는 메소드
     * @param item 매물 엔티티
     */
    fun multiSelectHandler(item: MediaPickDt) {
        // Tapping a selected item deselects it. Otherwise it is selected only below the maximum,
        // and a dialog states the limit.
        if (item.isSelect.get()) {
            convertSelect(false, item)
        } else {
            if (isSelectPossible) {
                convertSelect(true, item)
            } else {
                context.showDialog(
                    String.format(ResUtil.string(R.string.media_pick_num), selectMaxNum),
                    false,
                    true
                )
            }
        }
    }

    /**
     * 단건 선택일 경우 수행하는 메소드
     * @param item 매물 엔티티
     */
    fun singleSelectHandler(item: MediaPickDt) {
        // In single mode selectMap holds at most one entry, so the first entry is the current
        // pick.
        if (selectMap.size == 0) {
            convertSelect(true, item)
        } else {
            val entry = selectMap.entries.iterator().next()
            entry.value.setSelectChange()
            selectMap.clear()
            // The map is already cleared, so convertSelect leaves exactly one entry.
            // isReplace=true tells the callback to replace rather than append.
            if (entry.value.mediaId != item.mediaId) {
                convertSelect(true, item, true)
            } else {
                // 그대로 기존 선택한 사진 다시 누르면 선택 해제된다
                itemDelCallback?.invoke(item.mediaId)
                // The map is now empty, so the mode must switch back to default.
                checkSelectMode()
            }
        }
    }

    /**
     * 임시 목록에서 최대 MEDIA_PAGING_NUM 개씩 표시 목록으로 이동
     * @return 이동한 아이템 수
     * **/
    private fun copyListData(): Int {
        val sizeInput = itemListTmp.size
        if (sizeInput <= 0) return 0

        // Items are taken from the front, keeping their order, at most MEDIA_PAGING_NUM per call.
        if (sizeInput > MEDIA_PAGING_NUM) {
            for (i in 0 until MEDIA_PAGING_NUM) {
                itemList.add(itemListTmp[0])
                itemListTmp.removeAt(0)
            }
            return MEDIA_PAGING_NUM
        }

        itemList.addAll(itemListTmp)
        itemListTmp.clear()
        return sizeInput
    }

    /**
     * 매물 선택 시 기존 화면 설정 변경
     */
    private fun checkSelectMode() {
        val currMode = if (selectMap.size > 0) {
            SELECT_MODE
        } else {
            DEFAULT_MODE
        }
        // Only a transition between empty and non-empty selection re-walks the whole list.
        if (prevMode != currMode) {
            prevMode = currMode
            // 전체 목록 순회는 메인 스레드에서 수행
            CoroutineScope(Dispatchers.Main).launch {
                itemList.forEach {
                    if (currMode == SELECT_MODE) {
                        it.setSelectMode()
                    } else {
                        it.setDefaultMode()
                    }
                }
            }
        }
    }

    /**
     * 매물 관련 선택 혹은 선택 해제
     * @param isSelect 선택 여부
     * @param item 매물 엔티티
     */
    private fun convertSelect(
        isSelect: Boolean,
        item: MediaPickDt,
        isReplace: Boolean = false
    ) {
        if (isSelect) {
            // Keyed by mediaId, so the same media cannot be selected twice.
            selectMap[item.mediaId] = item
            item.setSelectChange()
            // 콜백 이용하여 어디서든 여기 선택한 pick에 대한 처리 할 수 있도록
            itemSelCallback?.invoke(item, isReplace)
        } else {
            selectMap.remove(item.mediaId)
            item.setSelectChange()
            // 콜백 이용하여 어디서든 여기 선택한 pick에 대한 처리 할 수 있도록
            itemDelCallback?.invoke(item.mediaId)
        }
        // Runs after every map change so modes and numbers match the current selection.
        checkSelectMode()
        resetSequence()
    }

    /**
     * 매물 선택 순서 재 설정
     */
    private fun resetSequence() {
        // Numbers start at 1 in pick order. After the 2nd of 3 picks is removed, the 3rd becomes
        // 2.
        var seq = 0
        selectMap.values.forEach {
            it.setSequence(++seq)
        }
    }

    /**
     * view holder
     * @param binding ListitemMediaPickBinding
     */
    inner class MediaViewHolder(val binding: ListitemMediaPickBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * bind item
         * @param item MediaPickDt
         * @param pos item index (passed to show all callback)
         */
        fun bind(item: MediaPickDt, pos: Int) {
            binding.itemVm = item

            binding.run {
                ivItem.apply {
                    // The width is known only after layout. The first measured width is kept in
                    // the companion and reused as the height of every cell, making the cells
                    // square.
                    post {
                        if (itemHeight == 0) {
                            itemHeight = width
                        }
                        layoutParams.height = itemHeight
                        // Reassigning layoutParams makes the view lay out again. Changing the
                        // height field alone does not.
                        layoutParams = layoutParams
                        showItem()
                    }
                }

                lyItemRoot.setOnClickListener {
                    // Oversized files are rejected before any selection handling.
                    if (item.fileSize > 10L) {
                        context.showDialog(R.string.media_size_max, false, true)
                        return@setOnClickListener
                    }
                    if (isMultiple) {
                        multiSelectHandler(item)
                    } else {
                        singleSelectHandler(item)
                    }
                }

                // 연속 클릭 방지 후 더보기 콜백 처리
                ivFull.setOnClickListener {
                    if (moveToFull) {
                        return@setOnClickListener
                    }
                    moveToFull = true
                    SysUtil.delayStart(1500L) {
                        moveToFull = false
                    }

                    // pos is the position captured when this row was bound.
                    showAllCallback?.invoke(pos)
                }
            }
        }

        /**
         * lazy load item (now, fade in animation)
         */
        private fun showItem() {
            animUtil.fadeIn(binding.ivFull)
        }
    }
}
