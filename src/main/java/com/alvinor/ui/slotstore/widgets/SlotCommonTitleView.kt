/*
 * Renders a store-slot header as either a text title (main and subtitle) or a single tappable
 * title image, chosen on each call from an EspotTitleContent. The binding is inflated once in init
 * and added as a full-width, wrap-height child, so every setter relies on it already existing.
 * setTitleContent sets visibility and click handling for the chosen mode. For images, it fixes the
 * aspect ratio from custom sizes, from sizes parsed out of the URL, or else from the loaded bitmap
 * through TitleImageLoadCallback. Sizes found along the way are written back into the content
 * object, so a later call with the same object reuses them.
 */
package com.alvinor.ui.slotstore.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestOptions
import com.core.databinding.SlotCommonTitleBinding
import com.core.helper.ImageUtils
import com.core.log.analytics.tracker.AnalyticsTracker
import com.core.util.image.listener.ImageLoadCallback
import com.core.util.image.model.CustomImageInfo
import com.core.util.setSafeOnClickListener
import com.alvinor.data.response.EspotResponse.EspotExpendedData.EspotTitleContent
import com.alvinor.ui.MainActivity

class SlotCommonTitleView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var binding: SlotCommonTitleBinding
    /**
     * Called with the bound title when the image or the text area is tapped; the default does
     * nothing.
     */
    var clickListener: (EspotTitleContent) -> Unit = {}
    init {
        inflateBinding()
    }

    fun inflateBinding() {
        // The binding is inflated without a parent and then attached with addView, so this view
        // sets the child's layout params itself.
        binding = SlotCommonTitleBinding.inflate(LayoutInflater.from(context))
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * 타이틀 설정
     * @param title : 타이틀
     */
    fun setTitleContent(title: EspotTitleContent?, isVisible: Boolean = true) {
        // A null title hides the whole view through the run branch below instead of leaving
        // earlier content showing.
        title?.let {
            binding.root.visibility = if (title.showTitle) View.VISIBLE else View.GONE
            binding.more.visibility = if (title.showMore) View.VISIBLE else View.GONE

            /**
             * contentMimeType 이 image 이고 메인타이틀이 없을 때만 타이틀 이미지를 보여준다.
             */
            val layoutParams = binding.titleImage.layoutParams as LayoutParams
            // Example: mime type "image" with an empty mainTitle shows the image, while mime type
            // "image" with mainTitle "Sale" still shows the text layout.
            val isImageType = title.contentMimeType == "image" && title.mainTitle.isEmpty()
            binding.textInfoLayout.visibility = if (isImageType) View.GONE else View.VISIBLE
            binding.titleImage.visibility = if (isImageType) View.VISIBLE else View.GONE


            binding.root.requestLayout()

            if (isImageType) {
                binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
                binding.titleImage.setSafeOnClickListener {
                    // The analytics event is sent before clickListener runs, and the menu name
                    // comes from MainActivity.mContext, which may be null.
                    AnalyticsTracker.naviShop.parameter(MainActivity.mContext?.menuName,"ESPOT 배너", title.contentName).send()
                    clickListener(title)
                }

                if (title.customImageType != CustomImageInfo.CustomImageType.NONE) {
                    // The "H,w:h" ratio makes ConstraintLayout derive height from width; for
                    // example, 750:300 on a 1080px-wide image gives a height of 432px.
                    layoutParams.dimensionRatio = "H,${title.customImageWidth}:${title.customImageHeight}"
                    binding.titleImage.layoutParams = layoutParams
                    binding.root.requestLayout()
                } else {
                    /**
                     * 이미지 URL 에서 사이즈 정보를 추출한다.
                     */
                    val (width, height) = ImageUtils.matchImageSizeInURL(title.imgUrl).let {
                        // The first two matched values are taken as width and height; a missing or
                        // non-numeric value becomes null, and the ratio is then left to the load
                        // callback.
                        it.getOrNull(0)?.toIntOrNull() to it.getOrNull(1)?.toIntOrNull()
                    }

                    if (width != null && height != null) {
                        // Storing the parsed size as FREE on the content object means the next
                        // bind takes the custom-size branch, and the callback's NONE check will
                        // not replace it.
                        title.customImageType = CustomImageInfo.CustomImageType.FREE
                        title.customImageWidth = width
                        title.customImageHeight = height

                        layoutParams.dimensionRatio = "H,$width:$height"
                        binding.titleImage.layoutParams = layoutParams
                        binding.root.requestLayout()
                    }
                }

                /**
                 * No properties -> Auto-Detect 인 상태로 패스한다.
                 */
                val options = RequestOptions.fitCenterTransform()
                // The callback holds the same layoutParams instance already set on the image, so a
                // ratio it sets later updates those params.
                binding.titleImage.loadSquareUri(Uri.parse(title.imgUrl),
                    options = options,
                    callback = TitleImageLoadCallback(layoutParams, this, title, isVisible))

            } else {
                binding.textInfoLayout.setSafeOnClickListener {
                    clickListener(title)
                }

                binding.title.text = title.mainTitle
                binding.title.visibility = if (title.mainTitle.isNotEmpty()) View.VISIBLE else View.GONE
                binding.subTitle.text = title.subTitle
                binding.subTitle.visibility = if (title.subTitle.isNotEmpty()) View.VISIBLE else View.GONE
                binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE


                /**
                 * 메인타이틀, 서브타이틀 모두 없는 경우에는 상단 패딩을 없앤다.
                 */
                when {
                    binding.title.visibility == View.VISIBLE -> {

                    }

                    binding.subTitle.visibility == View.VISIBLE -> {

                    }

                    else -> {
                        // This branch sets top padding to zero on both the text block and the root
                        // layout, and this method never restores it; showTopPadding resets the
                        // root layout's padding.
                        binding.textInfoLayout.setPadding(binding.textInfoLayout.paddingLeft,
                            0,
                            binding.textInfoLayout.paddingRight,
                            binding.textInfoLayout.paddingBottom)

                        binding.rootLayout.setPadding(binding.rootLayout.paddingLeft,
                            0,
                            binding.rootLayout.paddingRight,
                            binding.rootLayout.paddingBottom)

                        binding.root.requestLayout()
                    }
                }
            }
        } ?: run {
            binding.root.visibility = View.GONE
        }
    }


    /**
     * 더보기 버튼 설정
     * @param isVisible : 더보기 버튼 사용 여부
     */
    fun showMore(isVisible: Boolean) {
        binding.more.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun showTopPadding(visible: Boolean) {
        // Left, right and bottom padding are reset to 0 rather than kept, and the top becomes 8dp
        // converted to pixels, or 0.
        binding.rootLayout.setPadding(0,
            if (visible) ImageUtils.dpToPx(8) else 0,
            0,
            0)
        binding.rootLayout.requestLayout()
    }

    /**
     * Applies the loaded image's real size when no size was known before loading, and hides the
     * image if loading fails.
     */
    private class TitleImageLoadCallback(private val layoutParams: ConstraintLayout.LayoutParams,
                                         private val view: SlotCommonTitleView,
                                         private val espotTitleContent: EspotTitleContent,
                                         isContentVisible: Boolean): ImageLoadCallback {

        override fun onSuccess(uri: Uri?, width: Int?, height: Int?) {
            // The size is filled in only while the type is still NONE, so a custom or URL-derived
            // ratio is never replaced by the decoded size.
            if (espotTitleContent.customImageType == CustomImageInfo.CustomImageType.NONE && width != null && height != null) {
                espotTitleContent.customImageType = CustomImageInfo.CustomImageType.FREE
                espotTitleContent.customImageWidth = width
                espotTitleContent.customImageHeight = height

                layoutParams.dimensionRatio = "H,$width:$height"
                view.binding.titleImage.layoutParams = layoutParams
            }
            view.binding.root.requestLayout()
        }

        override fun onFail(error: GlideException?) {
            // Only the image view is hidden; in image mode the text layout was already set to
            // GONE, so no title content remains visible.
            view.binding.titleImage.visibility = View.GONE
            view.binding.root.requestLayout()
        }
    }
}
