/*
 * Builds the home feed in a RecyclerView: a top-contents request fills the auto banner, icon row
 * and banner slide, then requests the anchor titles and loads the anchors one after another.
 * loadNextAnchor moves lastLoadAnchorIndex through anchorList and requests each anchor's contents,
 * chosen by the key before '|' in its marketingText. bindAnchorEspots turns each reply into
 * adapter rows and calls loadNextAnchor again, so the chain runs until the list is used up, a key
 * is unknown or a request fails. isDataLoading is set when the top request starts and cleared only
 * at one of those ends, and homeRefresh ignores a pull while it is set. Live rows come from the
 * activity's LiveViewModel through observers registered against the activity, and scrolling keeps
 * the header and parent tab layout in step with the anchor title rows.
 */
package com.alvinor.ui.home.fragment

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alvinor.NsApp
import com.alvinor.R
import com.alvinor.common.type.ViewType
import com.alvinor.data.model.ItemAndItemModelWithLayoutParams
import com.alvinor.data.model.ItemAndListModel
import com.alvinor.data.model.ItemListModel
import com.alvinor.data.model.ItemModel
import com.alvinor.data.model.base.BaseModel
import com.alvinor.data.response.AcEspotList
import com.alvinor.data.response.AnchorMsg
import com.alvinor.data.response.EzHomeAnchorEspotSlideTitle
import com.alvinor.data.response.HomeAnchorResponse
import com.alvinor.data.response.HomeTopContentsResponse
import com.alvinor.data.vo.AnchorPRDBanner
import com.alvinor.data.vo.HomeAnchorEXEspotCntntprom
import com.alvinor.data.vo.HomeAnchorEspotPrdwide
import com.alvinor.data.vo.HomeAncorTitle
import com.alvinor.data.vo.HomeIconVO
import com.alvinor.data.vo.TitleContent
import com.alvinor.network.Resource
import com.alvinor.ui.MainActivity
import com.alvinor.ui.base.BaseFragment
import com.alvinor.ui.base_home.HomeRecyclerView
import com.alvinor.ui.home.adapter.HomeListAdapter
import com.alvinor.ui.home.adapter.holder.EnLiveViewHolder
import com.alvinor.ui.home.viewmodel.HomeConst
import com.alvinor.ui.home.viewmodel.HomeModel
import com.alvinor.ui.live.model.LiveItem
import com.alvinor.ui.live.model.ThingLiveItem
import com.alvinor.util.AppLogger
import com.alvinor.util.UrlUtils
import com.alvinor.util.UserManager
import com.alvinor.viewmodel.LiveViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeListFragment : BaseFragment(), HomeListListener {

	private lateinit var viewModel: HomeModel
	private var liveViewModel: LiveViewModel? = null
	/**
	 * Replaced by a new instance on every initRecyclerView, so a refresh builds its rows into a
	 * fresh adapter instead of the previous one.
	 */
	internal lateinit var listAdapter: HomeListAdapter

	/**
	 * Position in a reply's espotList and key in htEZBExtendList; secondIndex and thirdIndex below
	 * play the same role for the second and third espot.
	 */
	private var firstIndex = 0
	/**
	 * True from the start of requestHomeTopContents until the anchor chain finishes, meets an
	 * unknown key or a request fails; while true, homeRefresh only stops the refresh spinner.
	 */
	internal var isDataLoading = false

	/**
	 * Anchor entries walked in order by loadNextAnchor; both lists are cleared in
	 * requestAnchorTitleList before new titles are requested.
	 */
	internal var anchorList = ArrayList<EzHomeAnchorEspotSlideTitle>()
	internal var anchorTitleList = ArrayList<HomeAncorTitle>()
	/**
	 * Index into anchorList and anchorTitleList of the anchor being loaded; -1 before the first,
	 * because loadNextAnchor increments before reading.
	 */
	internal var lastLoadAnchorIndex = -1

	// 지금인기
	private val anchor1Type = 1

	// TV추천
	private val anchor2Type = 2

	// 해피딜
	private val anchor3Type = 3

	private val anchor4Type = 4

	// 푸드/건강
	private val anchor5Type = 5

	// 뷰티/패션
	private val anchor6Type = 6

	// 생활/가전
	private val anchor7Type = 7

	private val secondIndex = 1
	private val thirdIndex = 2

	/**
	 * Keys into htEZAExtendList for the header objects of espots A, B and C in bindAnchorEspots.
	 */
	private val extendKeyA = 5
	private val extendKeyB = 6
	private val extendKeyC = 7

	private val spareType = 3

	/**
	 * Labels indexed by anchor type number, so titleList[5] matches the label commented on
	 * anchor5Type; the blank entries pad index 0 and the end.
	 */
	private val titleList = arrayListOf<String>("", "지금인기", "TV추천", "해피딜", "오늘추천", "푸드/건강", "뷰티/패션", "생활/가전", "")

	/**
	 * Adapter position of the anchor title row chosen by the last onScroll call; -1 when none was
	 * found.
	 */
	var titleIndex : Int = -1

	private var nsLiveItemObserver: NsLiveItemObserver? = null
	private var shopplusItemObserver: ShopplusItemObserver? = null

	companion object {
		/**
		 * Stores the position in the arguments under the class's simple name as key.
		 */
		fun newInstance(position: Int): HomeListFragment {
			val listFragment = HomeListFragment()
			val bundle = Bundle()
			bundle.putInt(HomeListFragment::class.simpleName, position)
			listFragment.arguments = bundle

			return listFragment
		}
	}

	/**
	 * EventBus payload; only type 0 is acted on, in homeFragmentEvent.
	 */
	data class HomeFragmentEvent(val type: Int, val index: Int)

	/**
	 * Maps a tab position to the adapter row of the position-th anchor title. With title rows at
	 * adapter positions 4, 9 and 15, position 1 gives titleIndex 9; a position past the last title
	 * yields a null model, indexOf returns -1 and nothing is posted.
	 */
	override fun onScroll(position: Int) {

		val list = listAdapter.list
		val titleList = ArrayList<BaseModel>()
		list.forEach {
			if (it.viewType == ViewType.HOME_ANCHOR_TITLE.ordinal) {
				titleList.add(it)
			}
		}

		val titleModel = titleList.toList().getOrNull(position)

		titleIndex = list.indexOf(titleModel)

		if (titleIndex <= listAdapter.list.size && titleIndex >= 0) {
			val index = titleIndex
			// The header and tab changes run 100 ms later on the current thread's looper; index is
			// copied so a later onScroll that changes titleIndex doesn't alter this pending task.
			Handler().postDelayed({
				// The very first row of the list hides the activity header; any other title row
				// shows it.
				if (index == 0) {
					(activity as MainActivity).hideHeader()
				} else {
					(activity as MainActivity).showHeader(true)
				}

				// Reselecting the tab that is already selected is skipped.
				if (HomeBaseFragment.mHomeTabLayout?.selectedTabPosition != position) {
					HomeBaseFragment.mHomeTabLayout?.selectTab(
						HomeBaseFragment.mHomeTabLayout?.getTabAt(
							position
						)
					)
				}
			}, 100)
		}
	}

	/**
	 * Runs on the main thread; event types other than 0 are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun homeFragmentEvent(homeEvent: HomeFragmentEvent) {
		when (homeEvent.type) {
			// NS LIVE 새로고침
			0 -> {
				liveViewModel?.postNSLiveContents(this)
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.fragment_list, container, false)

	/**
	 * The live observers were registered with the activity as lifecycle owner, so they outlive
	 * this view; removing them here stops callbacks into a fragment with no view, and nulling the
	 * fields keeps a later observeLiveItems from removing stale instances.
	 */
	override fun onDestroyView() {
		liveViewModel?.let { vm ->
			nsLiveItemObserver?.let { vm.nsLiveItem.removeObserver(it) }
			shopplusItemObserver?.let { vm.shopplusItem.removeObserver(it) }
		}
		nsLiveItemObserver = null
		shopplusItemObserver = null
		super.onDestroyView()
	}

	override fun onScrollToTop() {
		super.onScrollToTop()

		// Jumps without animation, unlike smoothScrollToPosition, which goes through
		// SnappingScroller.
		requireView().findViewById<HomeRecyclerView>(R.id.recycler_list).scrollToPosition(0)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Scoped to this fragment, while liveViewModel is shared from MainActivity and stays null
		// when mContext is null.
		viewModel = ViewModelProvider(this).get(HomeModel::class.java)
		liveViewModel = MainActivity.mContext?.liveViewModel

		initRecyclerView()
		requestHomeTopContents()
		requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHomeLayout)
			.setOnRefreshListener {
				homeRefresh()
			}

		requireView().findViewById<HomeRecyclerView>(R.id.recycler_list)
			.addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
					super.onScrolled(recyclerView, dx, dy)

					val layoutManager =
						requireView().findViewById<HomeRecyclerView>(R.id.recycler_list)
							.layoutManager as LinearLayoutManager

					// Despite the names, these are the first and last partly visible positions; on
					// an empty list both are NO_POSITION and the holder lookups return null.
					val firstCompletelyVisibleItemPosition =
						layoutManager.findFirstVisibleItemPosition()
					val lastCompletelyVisibleItemPosition =
						layoutManager.findLastVisibleItemPosition()

					val firstViewHolder =
						requireView().findViewById<HomeRecyclerView>(R.id.recycler_list)
							.findViewHolderForAdapterPosition(firstCompletelyVisibleItemPosition)
					val lastViewHolder =
						requireView().findViewById<HomeRecyclerView>(R.id.recycler_list)
							.findViewHolderForAdapterPosition(lastCompletelyVisibleItemPosition)

					// EN LIVE 뷰홀더가 보이면 레이아웃 갱신
					if (firstViewHolder is EnLiveViewHolder || lastViewHolder is EnLiveViewHolder) {
						// Only the first and last visible holders are checked, so an EN LIVE row
						// lying fully inside the screen doesn't trigger this.
						listAdapter.requestLayoutEnLive()
					}
				}
			})
	}

	private fun initRecyclerView() {
		AppLogger.d("homeInint")

		// Reset so the next loadNextAnchor starts at anchor 0.
		lastLoadAnchorIndex = -1
		// The progress shown here is hidden at the end of the anchor chain or on an error.
		MainActivity.mContext?.loadingProgress(true)

		val snappingLinearLayoutManager = SnappingLinearLayoutManager(requireContext())
		snappingLinearLayoutManager.isItemPrefetchEnabled = true

		requireView().findViewById<HomeRecyclerView>(R.id.recycler_list)
			.layoutManager = snappingLinearLayoutManager
		listAdapter = HomeListAdapter(this)
		// Stable ids let RecyclerView keep matching holders across the notifyDataSetChanged calls
		// made during loading.
		listAdapter.setHasStableIds(true)
		requireView().findViewById<HomeRecyclerView>(R.id.recycler_list).adapter = listAdapter

		addScrollRecyclerView(requireView().findViewById<HomeRecyclerView>(R.id.recycler_list))
	}

	/**
	 * Overrides smooth scrolling so the target row comes to rest at the top of the list.
	 */
	private class SnappingLinearLayoutManager(context: Context?) :
		LinearLayoutManager(context) {
				override fun smoothScrollToPosition(
			recyclerView: RecyclerView,
			state: RecyclerView.State,
			position: Int
		) {
			val smoothScroller: RecyclerView.SmoothScroller = SnappingScroller(recyclerView.context)
			smoothScroller.targetPosition = position
			startSmoothScroll(smoothScroller)
		}

		private inner class SnappingScroller(context: Context?) :
			LinearSmoothScroller(context) {
			override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
				return this@SnappingLinearLayoutManager
					.computeScrollVectorForPosition(targetPosition)
			}

			/**
			 * -1 is LinearSmoothScroller.SNAP_TO_START, aligning the target's top edge with the
			 * list's top.
			 */
			override fun getVerticalSnapPreference(): Int {
				return -1
			}
		}
	}

	/**
	 * When idle, rebuilds the adapter, reloads the top contents and calls postThingLiveSchedule
	 * and postThingLiveContents; during a load it only stops the spinner.
	 */
	fun homeRefresh() {

		AppLogger.d("homeRefresh")

		if (!isDataLoading) {
			initRecyclerView()
			requestHomeTopContents()
			liveViewModel?.postThingLiveSchedule(this)
			liveViewModel?.postThingLiveContents(this)
		} else {
			requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHomeLayout).isRefreshing =
				false
		}
	}

	private fun requestHomeTopContents() {
		AppLogger.d("requestHomeTopContents")
		// Success does not clear this flag; it stays set through the anchor chain that success
		// starts and is cleared on ERROR below or where that chain ends.
		isDataLoading = true
		viewModel.postHomeTopContents(UserManager.getUserId(), "500", "500")
			.observe(viewLifecycleOwner, object : Observer<Resource<HomeTopContentsResponse>> {
				override fun onChanged(result: Resource<HomeTopContentsResponse>?) {

					when (result?.status) {
						Resource.Status.SUCCESS -> {
							// With no msg nothing below runs, so the spinner, loading flag and
							// trace stay as they are.
							val msg = result.data?.msg ?: return

							// espotList[0] : 자동 배너
							showAutoBanner(msg.espotList?.get(0)?.ezHomeTopaEspotCntntslideextend as ArrayList<TitleContent>)

							// espotList[1] : 아이콘 리스트
							showIconList(msg.espotList?.get(1)?.ezHomeTopdEspotCntntcircleslide as ArrayList<TitleContent>)

							// espotList[2] : 배너 슬라이드
							showBannerSlide(
								msg.espotExtendList.ezHomeTopeEspotCntntslide15W,
								msg.espotList?.get(2)?.ezHomeTopeEspotCntntslide15W as ArrayList<TitleContent>
							)

							// Live observers are registered and the EN LIVE slot emptied before
							// requestAnchorTitleList starts the anchor chain.
							observeLiveItems()
							removeLiveItem()
							requestAnchorTitleList()

							requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHomeLayout).isRefreshing = false
							listAdapter.notifyDataSetChanged()
							// Closes the app-load performance trace with state finish, while ERROR
							// closes it with state error; both calls are skipped when the trace is
							// null.
							NsApp.getInstance().pfmTraceAppLoad?.putAttribute("state", "finish")
							NsApp.getInstance().pfmTraceAppLoad?.stop()
						}

						Resource.Status.ERROR -> {
							AppLogger.i("ERROR ${result.message}")
							isDataLoading = false
							MainActivity.mContext?.loadingProgress(false)
							requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHomeLayout)
								.isRefreshing = false
							NsApp.getInstance().pfmTraceAppLoad?.putAttribute("state", "error")
							NsApp.getInstance().pfmTraceAppLoad?.stop()
						}
					}
				}
			})
	}

	/**
	 * Empties both lists before the request so entries from an earlier load don't mix with the
	 * reply handled by AnchorTitleObserver.
	 */
	private fun requestAnchorTitleList() {
		anchorList.clear()
		anchorTitleList.clear()
		viewModel.postHomeAnchorTitleLsit(UserManager.getUserId(), "500", "500")
			.observe(viewLifecycleOwner, AnchorTitleObserver(
				this@HomeListFragment))
	}

	/**
	 * Replaces the HOME_EN_LIVE row with an empty list of the same view type at the same position.
	 */
	private fun removeLiveItem(){
		if (MainActivity.mContext != null) {
			val liveModel = listAdapter.list.find { it.viewType == ViewType.HOME_EN_LIVE.ordinal }
			val index = listAdapter.list.indexOf(liveModel)
			listAdapter.setItem(
				ItemListModel(
					ArrayList(), ViewType.HOME_EN_LIVE.ordinal
				), index
			)
		}
	}

	/**
	 * The visibility flag is set in both cases, so an empty list turns the banner area off.
	 */
	private fun showAutoBanner(list: ArrayList<TitleContent>) {
		if (list.isNotEmpty()) {
			listAdapter.setBannerVisible(true)
			listAdapter.setItem(
				ItemListModel(
					list, ViewType.HOME_AUTO_BANNER.ordinal
				)
			)
		} else {
			listAdapter.setBannerVisible(false)
		}
	}

	private fun showIconList(list: List<TitleContent>) {
		if (list.isNotEmpty()) {
			// Each TitleContent becomes a HomeIconVO; a null imgUrl or marketingText becomes an
			// empty string, and imgUrl is passed both raw and through UrlUtils.makeValidURLPath.
			listAdapter.setItem(ItemListModel(
				(list as ArrayList<TitleContent>).map {
					HomeIconVO(
						it.imgUrl ?: "",
						UrlUtils.makeValidURLPath(it.imgUrl ?: ""),
						it.clickTarget,
						it.clickCode,
						it.marketingText ?: "",
						it.mdUrl,
						it.newYn
					)
				} as ArrayList<HomeIconVO>,
				ViewType.HOME_ICON.ordinal
			))
		}
	}

	/**
	 * Adds the slide row with its header object, which may be null; an empty list adds nothing.
	 */
	private fun showBannerSlide(
		extend : HomeAnchorEXEspotCntntprom?,
		list : List<TitleContent>
	) {
		if (list.isNotEmpty()) {
			listAdapter.setItem(
				ItemAndListModel(
					extend,
					list as ArrayList<TitleContent>,
					ViewType.HOME_BANNER_SLIDE.ordinal
				)
			)
		}
	}

	/**
	 * Observers are tied to the activity's lifecycle, not this view. Each call replaces the
	 * observer instances registered by the previous call.
	 */
	private fun observeLiveItems() {
		MainActivity.mContext?.let { activity ->
			activity.liveViewModel?.let { liveViewModel ->
				nsLiveItemObserver?.let { liveViewModel.nsLiveItem.removeObserver(it) }
				shopplusItemObserver?.let { liveViewModel.shopplusItem.removeObserver(it) }

				nsLiveItemObserver = NsLiveItemObserver(
					liveViewModel,
					this
				)
				liveViewModel.nsLiveItem.observe(
					activity,
					nsLiveItemObserver!!
				)

				shopplusItemObserver = ShopplusItemObserver(this)
				liveViewModel.shopplusItem.observe(
					activity,
					shopplusItemObserver!!
				)
			}
		}
	}

	/**
	 * Collects the current values of nsLiveItem and shopplusItem, so the row holds 0, 1 or 2
	 * items, and places them at liveIndex; with neither value the live area is hidden.
	 */
	internal fun showLiveItems(liveIndex : Int) {
		val list = ArrayList<LiveItem>()

		liveViewModel?.nsLiveItem?.value?.let {
			list.add(it)
		}

		liveViewModel?.shopplusItem?.value?.let {
			list.add(it)
		}

		if (list.isNotEmpty()) {
			listAdapter.setLiveVisible(true)
			listAdapter.setItem(
				ItemListModel(
					list as ArrayList<LiveItem>,
					ViewType.HOME_LIVE.ordinal
				), liveIndex
			)
		} else {
			listAdapter.setLiveVisible(false)
		}
	}

	/**
	 * A null or empty list clears the slot at thingIndex by passing null; otherwise the list is
	 * placed there as a HOME_THING_LIVE row.
	 */
	internal fun setThingLive(
		list: ArrayList<ThingLiveItem>?,
		thingIndex: Int
	) {
		if (list != null) {
			if (list.isNotEmpty()) {
				listAdapter.setItem(
					ItemListModel(
						list,
						ViewType.HOME_THING_LIVE.ordinal
					), thingIndex
				)
			} else {
				listAdapter.setItem(null, thingIndex)
			}
		} else {
			listAdapter.setItem(null, thingIndex)
		}
	}

	/**
	 * Requests one anchor's espots and hands them to bindAnchorEspots, which continues the chain.
	 * A SUCCESS without msg binds nothing and does not advance; ERROR ends the chain by clearing
	 * the progress, the spinner and isDataLoading.
	 */
	private fun loadAnchorContents(anchorIndex: Int, anchorId: String) {
		viewModel.postHomeAnchorContents(UserManager.getUserId(), "500", "500", anchorId)
			.observe(viewLifecycleOwner, object : Observer<Resource<HomeAnchorResponse>> {
				override fun onChanged(result: Resource<HomeAnchorResponse>?) {
					when (result?.status) {
						Resource.Status.SUCCESS -> {
							result.data?.msg?.let {
								bindAnchorEspots(anchorIndex, it)
							}
						}

						Resource.Status.ERROR -> {
							AppLogger.i("ERROR ${result.message}")
							MainActivity.mContext?.loadingProgress(false)
							requireView().findViewById<SwipeRefreshLayout>(R.id.refreshHomeLayout)
								.isRefreshing = false
							isDataLoading = false
						}
					}
				}
			})
	}

	/**
	 * Variant that targets one espot by id, sending HOME_CONTENT_PARAM_TARGET_ESPOT_ID and pcid;
	 * the reply goes to AnchorContentsObserver together with the given list.
	 */
	internal fun requestAnchorContents(anchorIndex: Int, espotId: String, pcid: String, list: List<*>) {
		viewModel.postHomeAnchorContents(
			UserManager.getUserId(),
			"500",
			"500",
			espotId,
			HomeConst.HOME_CONTENT_PARAM_TARGET_ESPOT_ID,
			pcid
		)
			.observe(viewLifecycleOwner, AnchorContentsObserver(
				this@HomeListFragment,
				list
			))
	}

	/**
	 * Turns one anchor reply into rows, picking the espot fields by anchorIndex. It requires
	 * lastLoadAnchorIndex to be valid in anchorTitleList and in anchorTitleList[0].titleList, and
	 * espotList to hold two entries for types 1 to 3 and three for types 5 to 7.
	 */
	internal fun bindAnchorEspots(anchorIndex: Int, msg: AnchorMsg?) {
		// A reply with no espots skips straight to the next anchor, adding no title row.
		if (msg?.espotList == null) {
			loadNextAnchor()
			return
		}

		var contentList = ArrayList<TitleContent>()

		// htEZAExtendList holds header objects under extendKeyA to C; htEZBExtendList holds
		// banner-plus-product lists at keys 0 and 1 for types 5 to 7; htEZCExtendList holds the
		// wide product list at key 1 for types 1 to 3.
		var htEZAExtendList = HashMap<Int, Any?>()
		var htEZBExtendList = HashMap<Int, ArrayList<AnchorPRDBanner>>()
		var htEZCExtendList = HashMap<Int, ArrayList<HomeAnchorEspotPrdwide>>()

		// The title row is set before any content and for every anchorIndex, including one no
		// branch below handles.
		listAdapter.setItem(
			ItemModel(
				anchorTitleList[lastLoadAnchorIndex],
				ViewType.HOME_ANCHOR_TITLE.ordinal
			)
		)

		// The label comes from the first title entry's titleList at the current anchor position,
		// not from the entry at that position.
		val anchorTitle = (anchorTitleList[0].titleList[lastLoadAnchorIndex] as String)

		// Only types 1, 2, 3, 5, 6 and 7 are read; any other value leaves contentList and the maps
		// empty.
		when (anchorIndex) {

			// 지금인기 A,B
			anchor1Type -> {
				// For types 1 to 3, espot 0 supplies the promotion contents and espot 1 the wide
				// product list.
				contentList =
					(msg.espotList[firstIndex] as AcEspotList).ezHomeAnchor1AEspotCntntprom as ArrayList<TitleContent>
				htEZCExtendList[secondIndex] =
					(msg.espotList[secondIndex] as AcEspotList).ezHomeAnchor1BEspotPrdwide as ArrayList<HomeAnchorEspotPrdwide>

				htEZAExtendList[extendKeyA] = msg.espotExtendList.ezHomeAnchor1AEspotCntntprom
				htEZAExtendList[extendKeyB] = msg.espotExtendList.ezHomeAnchor1BEspotPrdwide
			}

			// TV추천 A,B
			anchor2Type -> {
				contentList =
					(msg.espotList[firstIndex] as AcEspotList).ezHomeAnchor2AEspotCntntprom as ArrayList<TitleContent>
				htEZCExtendList[secondIndex] =
					(msg.espotList[secondIndex] as AcEspotList).ezHomeAnchor2BEspotPrdwide as ArrayList<HomeAnchorEspotPrdwide>

				htEZAExtendList[extendKeyA] = msg.espotExtendList.ezHomeAnchor2AEspotCntntprom
				htEZAExtendList[extendKeyB] = msg.espotExtendList.ezHomeAnchor2BEspotPrdwide
			}

			// 해피딜 A,B
			anchor3Type -> {
				contentList =
					(msg.espotList[firstIndex] as AcEspotList).ezHomeAnchor3AEspotCntntprom as ArrayList<TitleContent>
				htEZCExtendList[secondIndex] =
					(msg.espotList[secondIndex] as AcEspotList).ezHomeAnchor3BEspotPrdwide as ArrayList<HomeAnchorEspotPrdwide>

				htEZAExtendList[extendKeyA] = msg.espotExtendList.ezHomeAnchor3AEspotCntntprom
				htEZAExtendList[extendKeyB] = msg.espotExtendList.ezHomeAnchor3BEspotPrdwide
			}

			// 푸드/건강 A,B,C
			anchor5Type -> {
				// For types 5 to 7, espots 0 and 1 are banner-plus-product lists and espot 2
				// supplies the banner list contents.
				htEZBExtendList[firstIndex] =
					(msg.espotList[firstIndex] as AcEspotList).ezHomeAnchor5AEspotCntntPrdList as ArrayList<AnchorPRDBanner>
				htEZBExtendList[secondIndex] =
					(msg.espotList[secondIndex] as AcEspotList).ezHomeAnchor5BEspotCntntPrdList as ArrayList<AnchorPRDBanner>
				contentList =
					(msg.espotList[thirdIndex] as AcEspotList).ezHomeAnchor5CEspotCntntList as ArrayList<TitleContent>

				htEZAExtendList[extendKeyA] = msg.espotExtendList.ezHomeAnchor5AEspotCntntPrdList
				htEZAExtendList[extendKeyB] = msg.espotExtendList.ezHomeAnchor5BEspotCntntPrdList
				htEZAExtendList[extendKeyC] = msg.espotExtendList.ezHomeAnchor5CEspotCntntList
			}

			// 뷰티/패션 A,B,C
			anchor6Type -> {
				htEZBExtendList[firstIndex] =
					(msg.espotList[firstIndex] as AcEspotList).ezHomeAnchor6AEspotCntntPrdGrid4W as ArrayList<AnchorPRDBanner>
				htEZBExtendList[secondIndex] =
					(msg.espotList[secondIndex] as AcEspotList).ezHomeAnchor6BEspotCntntPrdSlide as ArrayList<AnchorPRDBanner>
				contentList =
					(msg.espotList[thirdIndex] as AcEspotList).ezHomeAnchor6CEspotCntntList as ArrayList<TitleContent>

				htEZAExtendList[extendKeyA] = msg.espotExtendList.ezHomeAnchor6AEspotCntntPrdGrid4W
				htEZAExtendList[extendKeyB] = msg.espotExtendList.ezHomeAnchor6BEspotCntntPrdSlide
				htEZAExtendList[extendKeyC] = msg.espotExtendList.ezHomeAnchor6CEspotCntntList
			}

			// 생활/가전 A,B,C
			anchor7Type -> {
				htEZBExtendList[firstIndex] =
					(msg.espotList[firstIndex] as AcEspotList).ezHomeAnchor7AEspotCntntPrdList as ArrayList<AnchorPRDBanner>
				htEZBExtendList[secondIndex] =
					(msg.espotList[secondIndex] as AcEspotList).ezHomeAnchor7BEspotCntntPrdSlide as ArrayList<AnchorPRDBanner>
				contentList =
					(msg.espotList[thirdIndex] as AcEspotList).ezHomeAnchor7CEspotCntntList as ArrayList<TitleContent>

				htEZAExtendList[extendKeyA] = msg.espotExtendList.ezHomeAnchor7AEspotCntntPrdList
				htEZAExtendList[extendKeyB] = msg.espotExtendList.ezHomeAnchor7BEspotCntntPrdSlide
				htEZAExtendList[extendKeyC] = msg.espotExtendList.ezHomeAnchor7CEspotCntntList
				// Only the type 7 branch notifies the adapter and clears the loading flag and
				// progress here, before its rows are added below.
				listAdapter.notifyDataSetChanged()
				isDataLoading = false
				MainActivity.mContext?.loadingProgress(false)
			}
		}

		// The next anchor's request is started before this anchor's rows are added below.
		loadNextAnchor()

		// 지금인기 A,B
		// TV추천 A,B
		// 해피딜 A,B
		if (anchorIndex == anchor1Type || anchorIndex == anchor2Type || anchorIndex == anchor3Type) {

			// A
			if (contentList.isNotEmpty()) {
				// Only the first content item becomes the promotion row; later items from espot 0
				// are not added.
				listAdapter.setItem(
					ItemModel(
						contentList[0],
						ViewType.HOME_PROMOTION.ordinal,
						anchorTitle
					),
					-1
				)
			}

			// B
			htEZCExtendList[secondIndex]?.let { anchorList ->
				if (anchorList.size > 0) {
					// Each wide product becomes its own row, all sharing espot B's header object.
					anchorList.forEach { anchorEspotPrdwide ->
						listAdapter.setItem(
							ItemAndItemModelWithLayoutParams(
								htEZAExtendList[extendKeyB],
								anchorEspotPrdwide,
								null,
								ViewType.HOME_PRD_WIDE.ordinal,
								anchorTitle
							),
							-1
						)
					}
				}
			}
		}

		// 뷰티/패션 A,B,C
		else if (anchorIndex == anchor6Type) {
			// it[0] needs the list to have at least one entry; its banner becomes a promotion row
			// and its products a HOME_PRD_GRID row.
			htEZBExtendList[firstIndex]?.let {

				// A
				it[0].banner?.let {
					listAdapter.setItem(
						ItemModel(
							it,
							ViewType.HOME_PROMOTION.ordinal,
							anchorTitle
						),
						-1
					)
				}

				// 상품 그리드
				it[0].prdList?.let {
					if (it.isNotEmpty()) {
						listAdapter.setItem(
							ItemAndListModel(
								htEZAExtendList[extendKeyA],
								it as ArrayList<AnchorPRDBanner>,
								ViewType.HOME_PRD_GRID.ordinal,
								anchorTitle
							),
							-1
						)
					}
				}
			}

			// B
			htEZBExtendList[secondIndex]?.let {

				// 이미지 배너
				it[0].banner?.let {
					listAdapter.setItem(
						ItemModel(
							it,
							ViewType.HOME_PROMOTION.ordinal,
							anchorTitle
						),
						-1
					)
				}

				// slide 상품 배너
				it[0].prdList?.let {
					if (it.isNotEmpty()) {
						listAdapter.setItem(
							ItemAndListModel(
								htEZAExtendList[extendKeyB],
								it as ArrayList<AnchorPRDBanner>,
								ViewType.HOME_SLIDE.ordinal,
								anchorTitle
							),
							-1
						)
					}
				}
			}

			// C
			var index = 0
			(htEZAExtendList[extendKeyC] as HomeAnchorEXEspotCntntprom?)?.let {
				// The C header row is added only when that header carries titleContent.
				if (it.titleContent != null) {
					listAdapter.setItem(
						ItemModel(
							htEZAExtendList[extendKeyC],
							ViewType.SLOT_TITLE.ordinal,
							anchorTitle
						),
						-1
					)
				}
			}

			// lastItem marks the final banner: with three contents, index reaches 2 on the third
			// and only that one is flagged.
			contentList.forEach {
				if (index == contentList.size - 1)
					it.lastItem = true

				listAdapter.setItem(
					ItemModel(
						it,
						ViewType.HOME_BANNER_LIST.ordinal,
						anchorTitle
					),
					-1
				)
				index++
			}
		}

		// 생활/가전 A,B,C
		else if (anchorIndex == anchor7Type) {
			// Same layout as type 6, except that espot A's products use HOME_PRD_LIST instead of a
			// grid.
			htEZBExtendList[firstIndex]?.let {

				// A
				it[0].banner?.let {
					listAdapter.setItem(
						ItemModel(
							it,
							ViewType.HOME_PROMOTION.ordinal,
							anchorTitle
						),
						-1
					)
				}

				// 상품 리스트
				it[0].prdList?.let {

					if (it.isNotEmpty()) {
						listAdapter.setItem(
							ItemAndListModel(
								htEZAExtendList[extendKeyA],
								it as ArrayList<AnchorPRDBanner>,
								ViewType.HOME_PRD_LIST.ordinal,
								anchorTitle
							),
							-1
						)
					}
				}
			}

			// B
			htEZBExtendList[secondIndex]?.let {

				// 이미지 배너
				it[0].banner?.let {
					listAdapter.setItem(
						ItemModel(
							it,
							ViewType.HOME_PROMOTION.ordinal,
							anchorTitle
						),
						-1
					)
				}

				// 상품 리스트 slide
				it[0].prdList?.let {
					if (it.isNotEmpty()) {
						listAdapter.setItem(
							ItemAndListModel(
								htEZAExtendList[extendKeyB],
								it as ArrayList<AnchorPRDBanner>,
								ViewType.HOME_SLIDE.ordinal,
								anchorTitle
							),
							-1
						)
					}
				}
			}

			// C
			var index = 0

			(htEZAExtendList[extendKeyC] as HomeAnchorEXEspotCntntprom?)?.let {
				if (it.titleContent != null) {
					listAdapter.setItem(
						ItemModel(
							htEZAExtendList[extendKeyC],
							ViewType.SLOT_TITLE.ordinal,
							anchorTitle
						),
						-1
					)
				}
			}

			contentList.forEach {
				if (index == contentList.size - 1)
					it.lastItem = true

				listAdapter.setItem(
					ItemModel(
						it,
						ViewType.HOME_BANNER_LIST.ordinal,
						anchorTitle
					),
					-1
				)
				index++
			}
		}

		// 푸드/건강 A,B,C
		else if (anchorIndex == anchor5Type) {
			// Unlike types 6 and 7, espot A's banner is shown only when it has an espotId.
			htEZBExtendList[firstIndex]?.let {

				// A
				if (it[0].banner?.espotId != null) {
					listAdapter.setItem(
						ItemModel(
							it[0].banner!!,
							ViewType.HOME_PROMOTION.ordinal,
							anchorTitle
						),
						-1
					)
				}

				// 상품 리스트
				it[0].prdList?.let {
					if (it.isNotEmpty()) {
						listAdapter.setItem(
							ItemAndListModel(
								htEZAExtendList[extendKeyA],
								it as ArrayList<AnchorPRDBanner>,
								ViewType.HOME_PRD_LIST.ordinal,
								anchorTitle
							),
							-1
						)
					}
				}
			}

			// B
			htEZBExtendList[secondIndex]?.let {

				// 이미지 배너
				it[0].banner?.let {
					listAdapter.setItem(
						ItemModel(
							it,
							ViewType.HOME_PROMOTION.ordinal
						),
						-1,
						anchorTitle
					)
				}

				// 상품 리스트
				it[0].prdList?.let {
					if (it.isNotEmpty()) {
						listAdapter.setItem(
							ItemAndListModel(
								htEZAExtendList[extendKeyB],
								it as ArrayList<AnchorPRDBanner>,
								ViewType.HOME_PRD_LIST.ordinal,
								anchorTitle
							),
							-1
						)
					}
				}
			}

			// C
			var index = 0

			(htEZAExtendList[extendKeyC] as HomeAnchorEXEspotCntntprom?)?.let {
				if (it.titleContent != null)
					listAdapter.setItem(
						ItemModel(
							htEZAExtendList[extendKeyC],
							ViewType.SLOT_TITLE.ordinal,
							anchorTitle
						),
						-1
					)
			}

			contentList.forEach {
				if (index == contentList.size - 1)
					it.lastItem = true

				listAdapter.setItem(
					ItemModel(it, ViewType.HOME_BANNER_LIST.ordinal, anchorTitle),
					-1
				)
				index++
			}
		}
	}

	/**
	 * Advances to the next anchor and starts its request; once the index passes the end of
	 * anchorList, the loading flag and progress are cleared and the chain stops.
	 */
	internal fun loadNextAnchor() {
		lastLoadAnchorIndex++
		if (lastLoadAnchorIndex >= anchorList.size) {
			isDataLoading = false
			MainActivity.mContext?.loadingProgress(false)
			return
		}

		val anchorState = anchorList.getOrNull(lastLoadAnchorIndex)

		// A null entry or a null marketingText starts no request.
		anchorState?.marketingText?.run {

			// The key is the text before the first '|', so 'food|x' gives base food; without a
			// '|', base and target are both the whole string.
			val base = split("|").first()
			val target = split("|").last()

			when (base) {

				// 1 : 지금인기 A,B
				// 2 : TV추천 A,B
				// 3 : 해피딜 A,B
				// today : 오늘추천

				// 5 : 푸드/건강 A,B,C
				// 6 : 뷰티/패션 A,B,C
				// 7 : 생활/가전 A,B,C

				"popular" -> {
					loadAnchorContents(anchor1Type, HomeConst.HOME_ANCHOR_01_AB)
				}

				"tv" -> {
					loadAnchorContents(anchor2Type, HomeConst.HOME_ANCHOR_02_AB)
				}

				"happydeal" -> {
					loadAnchorContents(anchor3Type, HomeConst.HOME_ANCHOR_03_AB)
				}

				"today" -> {
					// pcid is the RB_PCID web cookie, or an empty string when the activity or
					// cookie is missing; the reply goes to AnchorNoCashObserver, not
					// bindAnchorEspots.
					val webCookie = MainActivity.mContext?.getWebCookieToMap() ?: emptyMap()

					val pcid = webCookie["RB_PCID"] ?: ""

					val espotId = HomeConst.HOME_ANCHOR_NO_CASH_ESPOT
					val parameterTypeCode = HomeConst.HOME_CONTENT_PARAM_TARGET_ESPOT_ID_RENEW

					viewModel.postHomeAnchorNoCashContents(
						UserManager.getUserId(),
						"500",
						"500",
						espotId,
						parameterTypeCode,
						pcid
					)
						.observe(viewLifecycleOwner, AnchorNoCashObserver(
							this@HomeListFragment,
							espotId,
							pcid
						))
				}

				"food" -> {
					loadAnchorContents(anchor5Type, HomeConst.HOME_ANCHOR_05_ABC)
				}

				"beauty" -> {
					loadAnchorContents(anchor6Type, HomeConst.HOME_ANCHOR_06_ABC)
				}

				"life" -> {
					loadAnchorContents(anchor7Type, HomeConst.HOME_ANCHOR_07_ABC)
				}

				else -> {
					// An unknown key ends the chain, and the return leaves loadNextAnchor, so
					// later anchors are not loaded.
					MainActivity.mContext?.loadingProgress(false)
					isDataLoading = false
					return
				}
			}
		}
	}
}
