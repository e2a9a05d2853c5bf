/*
 * Lists push notifications loaded through the activity-scoped view model, with pull-to-refresh.
 * Tapping an item or the settings row ends the activity with RESULT_OK and a key/value pair. A
 * tapped item returns its parsed deep link under "paramPushLink", and the settings row returns a
 * fixed path under "paramSetting". The caller reads both through the extras "paramKey" and
 * "paramValue".
 */
package com.alvinor.view.support.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvinor.R
import com.alvinor.databinding.FragmentPushListBinding
import com.alvinor.util.LinkUtil
import com.alvinor.util.LogUtil
import com.alvinor.view.base.BaseFragment
import com.alvinor.view.support.SupportActivity
import com.alvinor.view.support.SupportActivityVm
import com.alvinor.view.support.adapter.PushListAdapter

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PushListFragment : Hilt_PushListFragment<FragmentPushListBinding, SupportActivity>(R.layout.fragment_push_list) {

    companion object {
        fun instance(): PushListFragment {
            return PushListFragment()
        }
    }

    /**
     * Scoped to the activity, so it is shared with SupportActivity and its other fragments.
     */
    private val supportVm: SupportActivityVm by activityViewModels()
    /**
     * Lazy, because requireContext only works once the fragment is attached.
     */
    private val adapter: PushListAdapter by lazy { PushListAdapter(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {
        adapter.setOnItemClickListener {
            if(LogUtil.DEBUG) {
                Log.d("NSMall", "${LogUtil.header}${LinkUtil.parseDeepLinkUrl(it.deepLink)}")
            }
            close("paramPushLink", LinkUtil.parseDeepLinkUrl(it.deepLink))
        }
        binding.run {
            rvAlarm.layoutManager = LinearLayoutManager(requireContext())
            rvAlarm.adapter = adapter
            // Loads once when the view is built; swiping later calls it again.
            loadList()
            swipeToRefresh.setOnRefreshListener {
                swipeToRefresh.isRefreshing = true
                loadList()
            }

            lySetting.setOnClickListener {
                close("paramSetting", "/my-page/setting")
            }
        }
    }

    /**
     * Sets the activity's result before finishing, so the caller gets it in its activity result.
     */
    private fun close(key: String, value: String) {
        requireActivity().apply {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("paramKey", key)
                putExtra("paramValue", value)
            })
            finish()
        }
    }

    /**
     * Shows the loading indicator, and the callback hides it whether or not the load succeeds. On
     * success the list is replaced and the refresh spinner stops. On failure only a debug log is
     * written.
     */
    private fun loadList() {
        parentActivity.runLoading()
        supportVm.loadPushList(requireActivity()) { isSuccess, list ->
            if(isSuccess) {
                adapter.update(list)
                binding.swipeToRefresh.isRefreshing = false
            } else {
                if(LogUtil.DEBUG) {
                    Log.w("NSMall", "${LogUtil.header}load error")
                }
            }
            parentActivity.stopLoading()
        }
    }
}
