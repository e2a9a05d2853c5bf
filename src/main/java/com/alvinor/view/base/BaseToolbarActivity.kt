package com.alvinor.view.base

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.alvinor.databinding.ToolbarMediaBinding
import com.alvinor.databinding.ToolbarSubBinding

open class BaseToolbarActivity<T: ViewDataBinding> constructor(@LayoutRes layoutId: Int)
	: BaseActivity<T>(layoutId)
{
	/**
	 * Each binding stays null until its init method runs, so the setters below do nothing before
	 * then.
	 */
	private var subToolbarBinding: ToolbarSubBinding? = null
	private var mediaToolBarBinding: ToolbarMediaBinding? = null

	/**
	 * Builds the sub toolbar and installs it as the action bar's custom view; back and close both
	 * route to onToolbarBackClick. binding.root.parent gives layout params, so call after
	 * onCreate.
	 */
	protected fun initSubToolbar(title: String = "") {
		val inflate = LayoutInflater.from(this)
		val parent = binding.root.parent as ViewGroup
		val toolbar = ToolbarSubBinding.inflate(inflate, parent, false)
		toolbar.tvToolbarTitle.text = title
		toolbar.btToolBarBack.setOnClickListener {onToolbarBackClick()}
		toolbar.btToolBarClose.setOnClickListener {onToolbarBackClick()}
		this.subToolbarBinding = toolbar

		// If there is no support action bar, the binding is kept but never shown.
		supportActionBar?.run {
			setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
			setCustomView(checkNotNull(subToolbarBinding).root)
			// The custom view's parent is the Toolbar; zero content insets remove its default
			// start padding so the view spans the full width.
			val par = checkNotNull(subToolbarBinding).root.parent as Toolbar
			par.setContentInsetsAbsolute(0,0)
		}
	}

	@SuppressLint("CutPasteId")
	protected fun initMediaToolbar() {
		val inflate = LayoutInflater.from(this)
		val parent = binding.root.parent as ViewGroup
		val toolbar = ToolbarMediaBinding.inflate(inflate, parent, false)
		toolbar.btToolBarBack.setOnClickListener {onToolbarBackClick()}
		this.mediaToolBarBinding = toolbar

		supportActionBar?.run {
			setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
			setCustomView(checkNotNull(mediaToolBarBinding).root)
			val par = checkNotNull(mediaToolBarBinding).root.parent as Toolbar
			par.setContentInsetsAbsolute(0,0)
		}
	}

	/**
	 * Default closes the activity; subclasses override to intercept both toolbar buttons.
	 */
	open fun onToolbarBackClick()
	{ finish() }

	fun getMediaToolbar() = mediaToolBarBinding
	fun setSubToolbarTitle(title: String) {
		subToolbarBinding?.tvToolbarTitle?.text = title
	}
	fun setSubToolbarTitle(title: SpannableStringBuilder) {
		subToolbarBinding?.tvToolbarTitle?.text = title
	}
	fun setSubToolbarTitleSub(titleSub: String) {
		// A leading space separates the subtitle from the title text.
		subToolbarBinding?.tvToolbarTitleSub?.text = " $titleSub"
	}
	fun setSubToolbarRightImage(show: Boolean) {
		subToolbarBinding?.let {
			// When shown, close replaces back; back becomes INVISIBLE, keeping its space, and
			// disabled, while close becomes GONE in the other case.
			if(show) {
				it.btToolBarClose.visibility = View.VISIBLE
				it.btToolBarBack.visibility = View.INVISIBLE
				it.btToolBarBack.isEnabled = false
			} else {
				it.btToolBarClose.visibility = View.GONE
				it.btToolBarBack.visibility = View.VISIBLE
				it.btToolBarBack.isEnabled = true
			}
		}
	}
}
