/*
 * Shows the picker's media items one per page in a ViewPager2, starting at the position passed in
 * the arguments, and lets the user select or deselect the item on screen. The list and the
 * selection state belong to MediaPickFragment's shared mediaPickAdapter, so a selection made here
 * changes the picker too. Page changes update curPos and the select button, and each selection
 * change also updates the count shown in the activity's toolbar.
 */
package com.alvinor.view.support.fragment

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.alvinor.R
import com.alvinor.databinding.FragmentMediaViewBinding
import com.alvinor.util.ResUtil
import com.alvinor.util.extension.showDialog
import com.alvinor.view.base.BaseFragment
import com.alvinor.view.support.SupportActivity
import com.alvinor.view.support.adapter.MediaViewAdapter
import com.alvinor.view.support.data.MediaPickDt

/**
 * The position arrives in the fragment's arguments, so a fragment the system makes anew keeps it.
 */
class MediaViewFragment : BaseFragment<FragmentMediaViewBinding, SupportActivity>(R.layout.fragment_media_view) {

    companion object {
        fun instance(selectPos: Int): MediaViewFragment {
            return MediaViewFragment().apply { arguments = Bundle().apply { putInt("selectPos", selectPos) } }
        }
    }

    private lateinit var viewAdapter: MediaViewAdapter
    /**
     * Shared picker adapter; its list is passed to the pager adapter, so both show the same items.
     */
    private val pickAdapter = MediaPickFragment.mediaPickAdapter
    /**
     * Read again from the arguments on each access; getInt gives 0 if the key is absent.
     */
    private val selectPos get() = requireArguments().getInt("selectPos")
    private var curPos = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A negative position means there is nothing to show, so the host activity is closed.
        if(selectPos < 0) {
            parentActivity.finish()
            return
        }

        initToolbar()
        initView()
    }

    private fun initToolbar() {
        // region toolbar
        parentActivity.setSubToolbarRightImage(true)
        // endregion
    }

    private fun initView() {
        viewAdapter = MediaViewAdapter(pickAdapter.list)
        binding.run {
            vpMedia.adapter = viewAdapter
            // The callback is registered before the jump to selectPos, so that jump can update
            // curPos and the button.
            vpMedia.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    curPos = position
                    setSelectCount()
                }
            })
            vpMedia.setCurrentItem(selectPos, false)

            initSlideButton()
            initSelectButton()

            setSelectInfo()
        }
    }

    private fun initSlideButton() {
        // region slide button
        binding.incLeftArrow.ivArrow.setRotation(180f)
        // Moves one page back with smooth scrolling; any exception thrown is ignored.
        binding.incLeftArrow.lyArrow.setOnClickListener {
            try {
                binding.vpMedia.setCurrentItem(curPos - 1)
            } catch(_: Exception) {}
        }
        binding.incRightArrow.lyArrow.setOnClickListener {
            try {
                binding.vpMedia.setCurrentItem(curPos + 1)
            } catch(_: Exception) {}
        }
        // endregion
    }

    private fun initSelectButton() {
        binding.tvSelect.setOnClickListener {
            pickAdapter.getItem(curPos)?.let {
                // The checks run in order: file size, then the count limit in multiple mode, then
                // the toggle. Both limits apply only to unselected items, so deselecting is never
                // blocked. For example, an unselected item with fileSize 11 gets the size dialog
                // even when slots remain.
                if(!it.isSelect.get() && it.fileSize > 10L) {
                    requireContext().showDialog(R.string.media_size_max, false, true)
                } else if(pickAdapter.isMultipleSelect && !pickAdapter.isSelectPossible && !it.isSelect.get()) {
                    requireContext().showDialog(String.format(ResUtil.string(R.string.media_pick_num), pickAdapter.selectMaxNum), false, true)
                } else {
                    selectOrDeselect(it)
                }
            }
        }
    }

    /**
     * The adapter's handler changes the selection; the button and the toolbar count are then
     * redrawn from its new state.
     */
    private fun selectOrDeselect(mediaPickDt: MediaPickDt) {
        if(pickAdapter.isMultipleSelect) {
            pickAdapter.multiSelectHandler(mediaPickDt)
        } else pickAdapter.singleSelectHandler(mediaPickDt)

        setSelectCount()
        setSelectInfo()
    }

    private fun setSelectInfo() {
        // Shows the count over the limit, for example "2/10".
        parentActivity.setSubToolbarTitleSub("${pickAdapter.selectCount}/${pickAdapter.selectMaxNum}")
    }

    /**
     * A selected item shows its sequence text on the selected background; an unselected one shows
     * a blank label.
     */
    private fun setSelectCount() {
        // region select count
        pickAdapter.getItem(curPos)?.let {
            if(it.isSelect.get()) {
                binding.tvSelect.setBackgroundResource(R.drawable.media_pick_sel_num_bg)
                binding.tvSelect.text = it.sequence.get()
            } else {
                binding.tvSelect.setBackgroundResource(R.drawable.media_pick_unsel_num_bg)
                binding.tvSelect.text = ""
            }
        }
        // endregion
    }
}
