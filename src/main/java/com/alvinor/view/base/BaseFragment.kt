/*
 * Base fragment that inflates its layout through data binding and exposes the binding and the host
 * activity, cast to the declared type, to subclasses. The host is assigned in onViewCreated, so
 * subclasses may use it only after calling super there. isNetDisconFrag is read by
 * BaseActivity.isNetDisconPage, and resume is a no-op hook.
 */
package com.alvinor.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseFragment<T : ViewDataBinding, E : AppCompatActivity> constructor(@LayoutRes var layoutResId: Int)
	: Fragment() {

	protected lateinit var binding: T
	protected lateinit var parentActivity: E
	var isNetDisconFrag: Boolean = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		try {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container.
			binding = DataBindingUtil.inflate(inflater, layoutResId, container, false)
		} catch (e: Exception) {
			// fall back to inflating the view and binding it afterwards
			binding = checkNotNull(DataBindingUtil.bind(inflater.inflate(layoutResId, container, false)))
		}
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Set before super so it is ready as soon as an overriding subclass's super call returns.
		parentActivity = requireActivity() as E
		super.onViewCreated(view, savedInstanceState)
	}

	open fun resume(){}

}
