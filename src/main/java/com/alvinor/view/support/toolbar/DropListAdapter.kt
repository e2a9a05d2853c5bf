/*
 * Binds a list of DropItemDt rows into a RecyclerView and draws each row's label bold when it is
 * checked, normal otherwise. The list and the click callback are set through chainable setters.
 * Tapping a row only reports that row's position to the callback and changes no checked state
 * itself.
 */
package com.alvinor.view.support.toolbar

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvinor.R
import com.alvinor.databinding.DropListItemBinding
import com.alvinor.util.ResUtil

class DropListAdapter : RecyclerView.Adapter<DropListAdapter.ItemHolder>() {

    /**
     * Null until setList is called; while null the item count is zero, so nothing is bound.
     */
    private var itemList: ArrayList<DropItemDt>? = null
    private var callback: ((Int) -> Unit)? = null

    private var selectedItem = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding = DropListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        itemList?.let {
            holder.bind(it[position], position)
        }
    }

    override fun getItemCount(): Int = itemList?.size ?: 0

    inner class ItemHolder(private val binding: DropListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DropItemDt, position: Int): DropListItemBinding {
            binding.itemVm = item

            // Index 0 of the returned list holds the typeface style, for example Typeface.BOLD
            // when isCheck is true.
            val textOption = getOption(item.isCheck)
            binding.tvDirName.setTypeface(ResUtil.font(R.font.pretendard_r), textOption[0])

            // The position is captured at bind time, so the callback receives the index the row
            // had when it was last bound.
            binding.lyItemRoot.setOnClickListener {
                callback?.invoke(position)
            }

            return binding
        }

        private fun getOption(isCheck: Boolean): List<Int> {
            val option = mutableListOf<Int>()
            // 선택된 항목이면 bold 처리 (예: Typeface.BOLD)
            if (isCheck) {
                option.add(0, Typeface.BOLD)
                option.add(1, View.VISIBLE)
            } else {
                option.add(0, Typeface.NORMAL)
                option.add(1, View.INVISIBLE)
            }
            return option
        }
    }

    fun setList(itemList: ArrayList<DropItemDt>): DropListAdapter {
        this.itemList = itemList
        // Replaces the whole list and redraws every row, since no per-item difference is computed.
        notifyDataSetChanged()
        return this
    }

    fun setSelectChangeedItem(position: Int) {
        selectedItem = position
        notifyItemChanged(position)
    }

    fun setOnClick(callback: (Int) -> Unit): DropListAdapter {
        this.callback = callback
        return this
    }
}
