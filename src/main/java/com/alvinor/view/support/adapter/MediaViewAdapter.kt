package com.alvinor.view.support.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvinor.databinding.ListitemMediaViewBinding
import com.alvinor.view.support.data.MediaPickDt

/**
 * 기 선택 미디어 뷰어 아답터
 * @param itemList 뷰어로 수행하기 위한 list (반드시 ArrayList List 인터페이스 X)
 */
class MediaViewAdapter(
    private var itemList: ArrayList<MediaPickDt>
) : RecyclerView.Adapter<MediaViewAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ListitemMediaViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Binds straight from the list given to the constructor, which is not copied. Any change
        // to that list needs a notify from its owner.
        holder.bind(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * 가장 마지막 원소 index
     * @return size - 1
     */
    fun getLastPos() : Int {
        // Returns -1 when the list is empty.
        return itemList.size - 1
    }

    //holder inner class
    inner class Holder(
        private val binding: ListitemMediaViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 뷰 홀더 binding
         * @param item 미디어 선택 엔티티
         */
        fun bind(item: MediaPickDt): ListitemMediaViewBinding {
            binding.itemVm = item
            return binding
        }
    }
}
