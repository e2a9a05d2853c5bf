/*
 * Base activity that sets its data-binding layout as content view in onCreate, keeps the binding
 * until onDestroy and colours the status bar white with dark icons. Subclasses read the binding
 * only between those two callbacks, because the getter throws while it is null. The other members
 * are helpers subclasses call on demand: back-key routing, fragment placement, error, update and
 * loading dialogs, and a check on the top fragment.
 */
package com.alvinor.view.base

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.alvinor.custom.dialog.LoadingDialog
import com.alvinor.custom.dialog.NormalDialog
import com.alvinor.module.app.AppUpdater
import com.alvinor.util.LogUtil
import com.alvinor.util.ResUtil

abstract class BaseActivity<VB : ViewDataBinding> constructor(@LayoutRes var layoutResId: Int) : AppCompatActivity()
{
	private var _binding: VB? = null
	/**
	 * Throws IllegalStateException when read before onCreate or after onDestroy.
	 */
	protected val binding get() = checkNotNull(_binding)
	/**
	 * Built on first access, which in this class happens only when the update dialog is confirmed.
	 */
	val appUpdater: AppUpdater by lazy{AppUpdater(this)}

	/**
	 * Empty by default, so once initBackKey is called a back press does nothing unless a subclass
	 * overrides this.
	 */
	protected open fun onBackKeyPressed()
	{
	}

	open override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		_binding = DataBindingUtil.setContentView(this, layoutResId)
		changeStatusBarColor()
	}

	override fun onDestroy() {
		_binding = null
		super.onDestroy()
	}

	protected fun initBackKey(isDispatch: Boolean = true)
	{
		// The callback is tied to this activity's lifecycle, and isDispatch sets whether it starts
		// enabled and so intercepts back presses.
		onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(isDispatch){
			override fun handleOnBackPressed() {
				onBackKeyPressed()
			}
		})
	}

	protected fun setFragment(containerId: Int, fragment: Fragment, tagName:String, addToBackStack: Boolean = false)
	{
		try {
			val transaction = supportFragmentManager.beginTransaction()
			// Without a back stack, whatever the container holds is replaced; with one, the
			// fragment is stacked on top and recorded under tagName, so a back press pops it.
			if (!addToBackStack) {
				transaction.replace(containerId, fragment, tagName)
			} else{
				transaction.add(containerId, fragment, tagName)
				transaction.addToBackStack(tagName)
			}
			transaction.commit()

		} catch(e: Exception) {
			// Failures are only logged, and only when LogUtil.DEBUG is set; otherwise the call
			// silently does nothing.
			if(LogUtil.DEBUG) Log.e("NSMall",LogUtil.header + "▶▶▶▶▶ " + e)
		}
	}

	open fun showErrorDialog(strRes: Int, isOneBtnFull: Boolean = false)
	{
			val dialog = NormalDialog(this)
			dialog.setMessage(ResUtil.string(strRes))
			dialog.setOneBtn(true)
			dialog.setOneBtnFull(isOneBtnFull)
			dialog.show()
	}

	fun showAppUpdateDialog(callback: ((Boolean, Int)-> Unit)? = null) {
			val dialog = NormalDialog(this)
			dialog.setMessage(ResUtil.string(com.alvinor.R.string.app_update_force_message))
			dialog.setConfirmBtnText(ResUtil.string(com.alvinor.R.string.app_update_force_confirm))
			dialog.setOneBtn(true)
			// The user cannot dismiss the update prompt with the back key.
			dialog.isBackKeyEnable = false
			dialog.showWithCallback { isConfirm, flag ->
				if(isConfirm == 1){
					// The caller's callback runs only on confirm (value 1), receiving the
					// updater's proceed result and that confirm value.
					appUpdater.inAppUpdate { isProceed -> callback?.invoke(isProceed, isConfirm) }
				}
			}
	}

	fun runLoading(isBackKeyToFinish: Boolean = true) {
		val dialog = LoadingDialog(this)
		dialog.setBackKeyEnable(true)
		// If the dialog is closed with the back key and isBackKeyToFinish is true, the whole
		// activity finishes.
		dialog.showWithCallback { back ->
			if (back && isBackKeyToFinish) finish()
		}
	}

	fun stopLoading() {
		// Closes through a static call, so no dialog reference is kept here.
		LoadingDialog.close()
	}

	//NetDisconPage 체크
	fun isNetDisconPage(): Boolean {
		// Reads the flag from the fragment most recently added to the manager.
		val baseFrag = supportFragmentManager.fragments.last() as BaseFragment<*, *>
		return baseFrag.isNetDisconFrag
	}

	private fun changeStatusBarColor() {
		window.statusBarColor = ContextCompat.getColor(this, com.alvinor.R.color.white)
		// API 30 and above use the insets controller; older versions use the legacy flag, both
		// asking for dark icons on the white bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			window.insetsController?.setSystemBarsAppearance(
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, // 어둡게 표시
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS // 마스크 (밝은 배경과 대조되는 색상)
			)
		} else {
			window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
		}
	}

}
