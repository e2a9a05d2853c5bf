/*
 * Runs a media picker screen: a grid of device media, a horizontal strip of chosen items, and a
 * toolbar with a selection count, a done button and a directory drop list. On resume, if
 * permission 104 is granted, it loads media through the shared activity view model, groups it by
 * saveDir, builds the drop list and fills picAdapter with every item. Selection and delete
 * callbacks keep picAdapter and selAdapter in step and refresh the toolbar count. The companion
 * keeps the latest instance so its picAdapter can be reached from outside, which only works after
 * onViewCreated has run.
 */
package com.alvinor.view.support.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvinor.R
import com.alvinor.databinding.FragmentMediaPickBinding
import com.alvinor.databinding.ToolbarMediaBinding
import com.alvinor.util.AnimUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil
import com.alvinor.util.extension.clearAllAndAddAll
import com.alvinor.util.extension.showDialog
import com.alvinor.view.base.BaseToolbarActivity
import com.alvinor.view.support.SupportActivity
import com.alvinor.view.support.SupportActivityVm
import com.alvinor.view.support.adapter.ItemGridDecoration
import com.alvinor.view.support.adapter.MediaPickAdapter
import com.alvinor.view.support.adapter.MediaSelAdapter
import com.alvinor.view.support.data.MediaPickDt
import com.alvinor.view.support.toolbar.DropItemDt
import com.alvinor.view.support.toolbar.DropListView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MediaPickFragment :
  Hilt_MediaPickFragment<FragmentMediaPickBinding, SupportActivity>(R.layout.fragment_media_pick) {

  companion object {
    private const val DIR_CHANGE_DELAY: Long = 100
    private const val EXPAND_DELAY: Long = 200
    /**
     * thisClass is lateinit and set in onViewCreated, so reading this earlier throws
     * UninitializedPropertyAccessException.
     */
    val mediaPickAdapter get() = thisClass.picAdapter
    /**
     * selectNum travels in the arguments bundle because the getter below reads it back with
     * requireArguments, which throws if the fragment was built without arguments.
     */
    fun instance(selectNum: Int): MediaPickFragment {
      return MediaPickFragment().apply { arguments = Bundle().apply { putInt("selectNum", selectNum) } }
    }
    private lateinit var thisClass: MediaPickFragment
  } // end of companion object ----------------------------------------------------------------------

  private val selectNum get() = requireArguments().getInt("selectNum")
  private var isMultiple = false // default image picker
  var mediaToolBarBinding: ToolbarMediaBinding? = null
  lateinit var picAdapter: MediaPickAdapter // external access for activity result
  lateinit var selAdapter: MediaSelAdapter
  private val supportVm: SupportActivityVm by activityViewModels()
  val mediaList = arrayListOf<MediaPickDt>()
  private val mediaListMap = LinkedHashMap<String, ArrayList<MediaPickDt>>()
  val animUtil = AnimUtil()
  private val dropListView by lazy { DropListView(requireContext()) }
  val dropListData = arrayListOf<DropItemDt>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    thisClass = this
    isMultiple = selectNum > 1
    try {
      // If the parent is not a BaseToolbarActivity, the cast throws and is swallowed, leaving
      // mediaToolBarBinding null, so the toolbar setup and count updates do nothing.
      mediaToolBarBinding = (parentActivity as BaseToolbarActivity<*>).getMediaToolbar()
    } catch (e: Exception) { }
    // initData must run before initView because initView attaches selAdapter to rvMediaSel.
    initData()
    initView()
    initMediaToolbar()
  }

  override fun resume() {
    if (parentActivity.permitUtil.isGranted(104)) {
      // Media is loaded only while mediaList is empty, so returning from settings or the preview
      // screen does not reload a filled list.
      if (mediaList.size <= 0) {
        loadMedia()
      }
    } else {
      showMoveToSettingDialog()
    }
  }

  private fun loadMedia() {
    supportVm.loadMediaList(requireContext()) {
      if (it.isEmpty()) {
        binding.lyNoData.visibility = View.VISIBLE
        binding.lyMediaPic.setBackgroundResource(R.color.white)
      } else {
        binding.lyNoData.visibility = View.GONE
        binding.lyMediaPic.setBackgroundResource(R.color.media_pick_list_bg)
      }
      // mediaListMap is a LinkedHashMap, so directories keep first-seen order: items A(dir x),
      // B(dir y), C(dir x) give x:[A,C], y:[B], and the all list becomes A, C, B.
      for (dt in it) {
        // make list by dir name
        if (mediaListMap[dt.saveDir] != null) {
          mediaListMap[dt.saveDir]!!.add(dt)
        } else {
          mediaListMap[dt.saveDir] = arrayListOf(dt)
        }
      }
      dropListData.clear()
      // The all entry sits at position 0 and starts checked, and directory entries follow in map
      // order; the drop list callback relies on these positions.
      dropListData.add(DropItemDt(ResUtil.string(R.string.media_toolbar_title_all_image), isCheck = true, isAll = true))
      for (dirName in mediaListMap.keys) {
        dropListData.add(DropItemDt(dirName))
      }
      loadAllImages(true)
    }
  }

  private fun initData() {
    picAdapter = MediaPickAdapter(parentActivity)
      .setOnMediaSelectCallback { dt, isPlus ->
        val delay = if (selAdapter.itemCount <= 0) { // if 0 selected media item then trigger view expand
          animUtil.expand(binding.lyMediaSel, resources.getDimensionPixelOffset(R.dimen.media_select_wrap))
          EXPAND_DELAY
        } else { 0L }

        SysUtil.delayStart(delay) { selAdapter.addItem(dt, isPlus) } // send pick list dt to select list

        updateMediaPickToolbar(picAdapter.selectCount)
      }
      .setOnMediaDeleteCallback { id ->  // callback by select image delete pressed
        val currCount = selAdapter.removeItem(id)
        if (currCount <= 0) {
          animUtil.reduce(binding.lyMediaSel)
        }
        updateMediaPickToolbar(picAdapter.selectCount)
      }
      .setOnShowAllClickCallback { position ->
        val intent = Intent(parentActivity, SupportActivity::class.java)
        intent.putExtra("fragmentKind", 2)
        intent.putExtra("selectPosition", position)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
      }

    selAdapter = MediaSelAdapter()
      .setOnMediaDeleteCallback { id ->  // callback by select image delete pressed
        if (selAdapter.itemCount <= 0) {
          animUtil.reduce(binding.lyMediaSel)
        }
        picAdapter.removeItem(id)
        updateMediaPickToolbar(picAdapter.selectCount)
      }
  }

  private fun initView() {
    binding.rvMediaPic.apply {
      layoutManager = GridLayoutManager(context, 3)
      addItemDecoration(ItemGridDecoration(size = 3, spacingDp = 2, includeEdge = true))
      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)
          // Only fires when the list can no longer scroll down and scrolling has stopped, so
          // loadMore runs once per stop at the bottom rather than on every scroll frame.
          if (!canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
            picAdapter.loadMore()
          }
        }
      })
    }
    binding.rvMediaSel.apply {
      layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
      adapter = selAdapter
    }
  }

  fun loadDirImage(dirName: String) {
    // replace adapter items with the media of the given dir
    CoroutineScope(Dispatchers.Main).launch {
      mediaListMap[dirName]?.let {
        mediaList.clearAllAndAddAll(it)
        picAdapter.removeListAll()
        // The grid is cleared first and refilled after DIR_CHANGE_DELAY (100 ms), so the old items
        // leave before the new directory's items are set.
        SysUtil.delayStart(DIR_CHANGE_DELAY) { picAdapter.setData(selectNum, mediaList) }
      }
    }
  }

  private fun loadAllImages(isFirst: Boolean = false) {
    // apply all to adapter
    CoroutineScope(Dispatchers.Main).launch {
      mediaList.clear()
      for (list in mediaListMap.values) {
        mediaList.addAll(list)
      }
      val rv = binding.rvMediaPic
      if (isFirst) {
        // A change duration of zero turns off the change animation when items are rebound.
        rv.itemAnimator?.changeDuration = 0
        rv.layoutManager = GridLayoutManager(rv.context, 3)
        // Every existing decoration is removed first so that the spacing-2 decoration from
        // initView does not stack with the new spacing-8 one.
        while (rv.itemDecorationCount > 0) rv.removeItemDecorationAt(0)
        rv.addItemDecoration(ItemGridDecoration(size = 3, spacingDp = 8, includeEdge = true))
        rv.adapter = picAdapter.setData(selectNum, mediaList)
      } else {
        picAdapter.setData(selectNum, mediaList)
      }
    }
  }

  private fun showMoveToSettingDialog() {
    requireContext().showDialog(
      R.string.permit_photo, false, false, false, R.string.setting) { which, _  ->
      if (which == 1) {
        SysUtil.openAppSetting(requireContext())
      } else {
        parentActivity.finish()
      }
    }
  }

  private fun updateMediaPickToolbar(selCount: Int) {
    mediaToolBarBinding?.apply {
      tvToolbarSelCount.apply {
        text = if (selCount > 0) selCount.toString() else ""
        // INVISIBLE rather than GONE keeps the counter's space, so the toolbar layout does not
        // shift when the count drops to zero.
        visibility = if (selCount > 0) View.VISIBLE else View.INVISIBLE
      }
      tvToolbarDone.setTextColor(
        ResUtil.color(if (selCount > 0) R.color.color_111111 else R.color.color_9e9e9e))
    }
  }

  private fun initMediaToolbar() {
    mediaToolBarBinding?.also { bind ->
      bind.lyToolbarDone?.setOnClickListener {
        // Done does nothing without a selection; otherwise the selected list goes back under
        // selectResult and the activity closes.
        if (picAdapter.selectCount > 0) {
          parentActivity.setResult("selectResult", picAdapter.selectList)
          parentActivity.finish()
        }
      }
      bind.lyToolbarTitle?.setOnClickListener { v ->
        dropListView.setOpenCloseCallback { isOpen ->
          animUtil.changeImage(
            if (isOpen) { bind.ivToolbarFold } else { bind.ivToolbarExpand },
            if (isOpen) { bind.ivToolbarExpand } else { bind.ivToolbarFold }
          )
        }
          .show(v, dropListData) { position ->
            bind.apply {
              val oldName: String = tvToolbarTitle.text.toString()
              val newName: String = dropListData[position].name
              // Picking the entry already shown as the title does nothing, because entries are
              // matched by name against the current title text.
              if (oldName != newName) {
                tvToolbarTitle.text = newName
                if (dropListData[position].isAll) {
                  loadAllImages()
                } else {
                  loadDirImage(newName)
                }
                CoroutineScope(Dispatchers.Main).launch {
                  // Runs in a coroutine launched on Main, so it runs after this callback returns
                  // and leaves only the picked position checked.
                  for (i in 0 until dropListData.size) {
                    dropListData[i].isCheck = (i == position)
                  }
                }
              }
            }
          }
      }
    }
  }

}
