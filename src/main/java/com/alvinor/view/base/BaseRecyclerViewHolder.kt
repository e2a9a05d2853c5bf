/*
 * Holder that keeps an item binding and the element last bound; both bind overloads only store the
 * element, so subclasses override them to fill views.
 */
package com.alvinor.view.base

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewHolder <VB: ViewDataBinding, E: Any> (val binding: VB): RecyclerView.ViewHolder(binding.root) {
	lateinit var element: E
	val context: Context get() = itemView.context

	open fun bind(element: E) {
		this.element = element
	}

	open fun bind(element: E, payload: MutableList<Any>) {
		this.element = element
	}
}
