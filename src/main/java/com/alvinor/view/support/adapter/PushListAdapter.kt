/*
 * Feeds a RecyclerView with push notification rows, or with one placeholder row before update() is
 * first called or after it receives an empty list. update() stores the list and the EMPTY/EXIST
 * flag, and getItemViewType, getItemCount and onCreateViewHolder all read that flag, so the holder
 * kind and the row count change together. Each row's bind() formats the timestamp and loads an
 * optional banner image through the shared Glide manager. On click, a row sends an analytics
 * payload to the script bridge and then calls the listener set with setOnItemClickListener.
 */
package com.alvinor.view.support.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.alvinor.R
import com.alvinor.databinding.ListitemNoDataBinding
import com.alvinor.databinding.ListitemPushBinding
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.marketingscript.GoogleTagManager
import com.alvinor.util.DateUtil
import com.alvinor.util.LinkUtil
import com.alvinor.util.ResUtil
import com.alvinor.view.support.data.PushItemDt
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shows either push rows or a single "no data" row, switched by isDataExist, which is also the view
 * type.
 */
class PushListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One request manager, built from the adapter's context and shared by every row holder.
     */
    private val glide: RequestManager = Glide.with(context)
    /**
     * Null until update() runs. Until then getItemCount reports one row of EMPTY type, so
     * onBindViewHolder never reaches the itemList!! dereference.
     */
    private var itemList: ArrayList<PushItemDt>? = null
    private var isDataExist = EMPTY

    /**
     * Millisecond lengths, 3,600,000 and 60,000, used to turn an age in milliseconds into whole
     * hours or minutes.
     */
    private val ONE_HOUR = 1000 * 60 * 60
    private val ONE_MIN = 1000 * 60

    /**
     * Read at click time, so a listener set after rows are bound still applies to those rows.
     */
    private var clickListener: RecyclerItemListener? = null

    companion object {
        const val EMPTY = 0
        const val EXIST = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is isDataExist, so update() must set it before notifyDataSetChanged().
        return if (viewType == EXIST) {
            val binding = ListitemPushBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            ListItemHolder(binding)
        } else {
            val binding = ListitemNoDataBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            EmptyHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ListItemHolder) {
            // A ListItemHolder is only created in EXIST mode, which update() sets together with a
            // non-empty list, so position indexes a real item.
            holder.bind(itemList!![position], position)

        } else if (holder is EmptyHolder) {
            holder.binding.tvNoData.text = ResUtil.string(R.string.push_no_list)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return isDataExist
    }

    override fun getItemCount(): Int {
        return if (itemList != null && isDataExist != EMPTY) {
            itemList?.size ?: 0
        } else {
            1 // there must be at least 1 empty item, else onCreateViewHolder wont be called.
        }
    }

    fun setOnItemClickListener(listener: (PushItemDt) -> Unit) {
        // Wraps the Kotlin lambda in the fun interface, and a later call replaces the earlier
        // listener.
        clickListener = RecyclerItemListener { listener(it) }
    }

    fun update(list: ArrayList<PushItemDt>) {
        isDataExist = EXIST
        itemList = list

        // On an empty list the flag falls back to EMPTY and one blank item is appended to the
        // caller's own list object, so itemList is never empty after update().
        if (list.isEmpty()) {
            isDataExist = EMPTY
            list.add(PushItemDt()) // itemList 를 하나이상 가지고 있어야 empty list 처리가 가능함
            itemList = list
        }

        // A full refresh is used because every row's view type may switch between EXIST and EMPTY.
        notifyDataSetChanged()
    }

    private inner class EmptyHolder(val binding: ListitemNoDataBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class ListItemHolder(val binding: ListitemPushBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PushItemDt, position: Int) = binding.apply {
            tvTitle.text = item.title
            tvDesc.text = item.message

            // Both branches set visibility because holders are recycled, and a row without an
            // image must hide a banner shown for an earlier item.
            item.bigImageUrl.let {
                if (it.isNotEmpty()) {
                    glide.load(it).into(ivBannerImg)
                    ivBannerImg.visibility = View.VISIBLE
                } else {
                    ivBannerImg.visibility = View.GONE
                }
            }

            var resultDateStr = ""
            // The part before "T" is the fallback text if parsing fails, and a timestamp without
            // "T" yields the whole string.
            val dateArr = item.qgTimestamp.split("T")
            resultDateStr = dateArr[0]

            // ISO time format 으로 전환 후 현재 시간과 비교해서 표시
            var date: Date? = null
            try {
                // A new formatter is built on each bind. On success the date is shown as
                // year.month.day, and on a parse exception resultDateStr keeps the split fallback.
                date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(item.qgTimestamp)
                resultDateStr = SimpleDateFormat("yyyy.MM.dd").format(date)

                try {
                    // Only timestamps whose date part equals DateUtil.getToday() get a relative
                    // label, and other days keep the formatted date.
                    if (dateArr[0] == DateUtil.getToday()) {
                        // For example, a diff of 5,400,000 ms gives 1 hour, so "1시간 전", and a diff
                        // of 150,000 ms gives 0 hours and 2 minutes, so "2분 전". Under 60,000 ms,
                        // or a timestamp later than now (negative diff), gives "지금".
                        val diff = (System.currentTimeMillis() - date!!.time)

                        if ((diff / ONE_HOUR) > 0) {
                            resultDateStr = "${(diff / ONE_HOUR)}시간 전"

                        } else if ((diff / ONE_MIN) > 0) {
                            resultDateStr = "${(diff / ONE_MIN)}분 전"

                        } else {
                            resultDateStr = "지금"
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            tvDate.text = resultDateStr

            lyRoot.setOnClickListener {
                // The parsed link loses its "/gate?target=" marker and everything from the first
                // "&", and the rest becomes the label's middle part.
                var deepLink = LinkUtil.parseDeepLinkUrl(item.deepLink)
                deepLink = deepLink.replace("/gate?target=", "")
                deepLink = deepLink.split("&")[0]

                // For example, position 3, target "abc" and title "Sale" give "3_abc_Sale".
                val pos_prod_title = "${position}_${deepLink}_${item.title}"

                val gaEventData = GoogleTagManager.selectContent
                    .parameter("마이페이지", "쇼핑알림_상품푸시", pos_prod_title).toString()
                // The analytics payload is sent before the listener runs, so it goes out even when
                // no listener is set.
                InterfaceMgr.callbackScriptWithString("sendGAEventToWeb", gaEventData)

                clickListener?.recyclerItemClick(item)

            }

        }
    }

    /**
     * Lets setOnItemClickListener accept a Kotlin lambda through SAM conversion.
     */
    fun interface RecyclerItemListener {
        fun recyclerItemClick(item: PushItemDt)
    }
}
