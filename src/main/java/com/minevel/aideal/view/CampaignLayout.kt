/*
 * Builds a full-screen overlay that shows a campaign either as a floating badge or as a centered
 * web modal with a close button over a dimmed backdrop. It swaps between the two states, runs a
 * per-second countdown on the badge while an offer with a timer is active, and reports taps and
 * state changes to a LayoutEventListener. Modal forwards page events back through Modal.Listener,
 * and the modal is revealed only after the page reports it has loaded. The shared flag isClickable
 * records whether the modal state is active.
 */
package com.minevel.aideal.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.minevel.aideal.BadgeConfiguration
import com.minevel.aideal.CampaignState
import com.minevel.aideal.ConfigLang
import com.minevel.aideal.R
import com.minevel.aideal.ext.dpToPx
import com.minevel.aideal.model.CampaignData
import com.minevel.aideal.model.CampaignInteractionEvent.Name.CLICK_BADGE
import com.minevel.aideal.model.CampaignInteractionEvent.Name.CLICK_CLOSE
import com.minevel.aideal.model.CampaignInteractionEvent.Name.CLICK_FILTER
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CampaignLayout(
    context: Context,
    private val campaignData: CampaignData,
    private val campaignEventListener : LayoutEventListener
) : RelativeLayout(context), Modal.Listener {

    /**
     * Countdown coroutine started by showBadgeIcon; only this class replaces it, and it is
     * cancelled whenever the badge is hidden.
     */
    var job: Job? = null
        private set
    private val variables = campaignData.campaignConfig.variables
    private val enablesTimer = variables.enablesTimer
    private val couponCode = campaignData.attributes.couponCode.orEmpty()

    private val modal: Modal = Modal(context, couponCode, this)
    private val closeButton = CloseButton(context)
    /**
     * Although lazy, the init block touches it first, so it is built during construction.
     */
    private val badgeIcon: BadgeIcon by lazy {
        BadgeIcon(
            context,
            variables.baseColor,
            variables.notice,
            variables.badgeIconUrl,
            ConfigLang.fromString(variables.countdownLang)
        )
    }

    init {
        badgeIcon.setBadgePositionOverride(variables.badgePosition)
        // Must run before addViews, because the close button's layout rules refer to modal.id.
        setViewId()
        // Children are hidden before they are attached, so nothing shows until
        // updateCreativeDisplay is called.
        hideViews()
        addViews()
        listenClicks()
    }

    companion object {
        private const val CLIP_DATA_LABEL = "aiDealCouponCode"
        private const val MIME_TYPE = "text/html"
        private const val ENCODING = "UTF-8"
        private const val BADGE_MARGIN_TOP = 20

        const val DEFAULT_NOTICE = "NOTICE"
        const val DEFAULT_BADGE_POSITION = "left_bottom"
        const val DEFAULT_ICON_URL = "https://publish.cdn.example/assets/campaigns/coupon/icons/bell.png"
        const val DEFAULT_BASE_COLOR = "#ff4646"
        const val DEFAULT_COUNTDOWN_LANG = "universal"
    }

    override fun onPageFinished() {
        // hideWebView turns clickability off, so a page that finishes after a dismissal stays hidden.
        if (!isClickable) return
        modal.visibility = VISIBLE
        closeButton.visibility = VISIBLE
    }

    override fun onCopyCode() {
        if (couponCode.isEmpty()) {
            Log.d("CampaignLayout", "No Coupon Code")
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(CLIP_DATA_LABEL, couponCode)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(
            context,
            context.getString(R.string.campaign_coupon_code_is_copied),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onClose() {
        // The listener is told about the tap before dismissModal switches the layout back to the
        // badge.
        campaignEventListener.onOfferTapped(context)
        dismissModal()
    }

    override fun sendCampaignEvent(eventName: String) {
        campaignEventListener.onCampaignInteraction(eventName)
    }

    /**
     If Does Not Allow Display, it resets badge position and invisible
     - Parameters:
     - showBadge: A boolean indicating whether badge is visible
     - showWebView: A boolean indicating whether modal is visible
     */
    fun updateCreativeDisplay(showBadge: Boolean, showWebView: Boolean) {
        // Only when both parts are hidden is the badge position reset and the whole layout removed
        // from layout; otherwise the layout's own visibility is left as it is.
        if (!showBadge && !showWebView) {
            badgeIcon.resetBadgeIconPosition()
            visibility = View.GONE
        }
        // The badge is handled before the web view, so a badge click hides the badge and cancels
        // its countdown before the modal page starts loading.
        if (showBadge) showBadgeIcon() else hideBadgeIcon()
        if (showWebView) showWebView() else hideWebView()
    }

    fun badgeIconVisibility(): Int = badgeIcon.visibility

    fun modalVisibility(): Int = modal.visibility

    fun closeBtnVisibility(): Int = closeButton.visibility

    fun cancelCountDownCoroutine() {
        job?.cancel()
    }

    /**
     * Applies visibility directly and skips showBadgeIcon, so this alone neither moves the badge
     * into position nor starts a countdown.
     */
    fun changeBadgePositionByConfiguration(badgeConfiguration: BadgeConfiguration) {
        if (badgeConfiguration.allowsDisplay) {
            badgeIcon.visibility = View.VISIBLE
        } else {
            badgeIcon.visibility = View.GONE
        }
        badgeIcon.setBadgePositionOverride(badgeConfiguration.positionOverride)
    }

    private fun setViewId() {
        modal.id = generateViewId()
    }

    private fun hideViews() {
        modal.visibility = View.GONE
        closeButton.visibility = View.GONE
        badgeIcon.visibility = View.GONE
    }

    private fun addViews() {
        addModal()
        addCloseButton()
        addBadgeIcon()
    }

    private fun addModal() {
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_IN_PARENT, TRUE)
        addView(modal, params)
    }

    private fun addCloseButton() {
        val btnSize = dpToPx(36)
        val params = LayoutParams(btnSize, btnSize)
        params.addRule(RIGHT_OF, modal.id)
        params.addRule(ALIGN_TOP, modal.id)
        // Negative margins of half the button size (18 dp each for a 36 dp button) pull the button
        // up and left so its center sits on the modal's top-right corner.
        params.topMargin = -(btnSize / 2)
        params.leftMargin = -(btnSize / 2)
        addView(closeButton, params)
    }

    private fun addBadgeIcon() {
        val badgeWidth = dpToPx(60)
        val badgeHeight = dpToPx(80)
        val params = LayoutParams(badgeWidth, badgeHeight)
        addView(badgeIcon, params)
    }

    private fun listenClicks() {
        // Tapping the dimmed backdrop counts as a dismissal; this has effect only while
        // showWebView has made the layout clickable.
        this.setOnClickListener {
            dismissModal()
            isClickable = false
            campaignEventListener.onCampaignInteraction(CLICK_FILTER.event)
        }
        closeButton.setOnClickListener {
            dismissModal()
            isClickable = false
            campaignEventListener.onCampaignInteraction(CLICK_CLOSE.event)
        }
        badgeIcon.setOnClickListener {
            // Swaps the badge for the modal; the modal itself stays hidden until the page reports
            // it has loaded.
            updateCreativeDisplay(showBadge = false, showWebView = true)
            campaignEventListener.onCampaignInteraction(CLICK_BADGE.event)
        }
    }

    private fun dismissModal() {
        // Dismissing shows the badge again, which restarts the countdown from the current time if
        // an offer timer applies.
        updateCreativeDisplay(true, false)
        campaignEventListener.onModalClosed()
    }

    private fun showWebView() {
        val html = campaignData.html
        // The modal stays GONE here; Modal's onPageLoaded bridge call later reaches
        // onPageFinished, which makes it visible.
        modal.loadDataWithBaseURL("", html, MIME_TYPE, ENCODING, "")
        setBackgroundColor(Color.BLACK)
        // Alpha runs from 0 to 255, so 128 dims the backdrop to about half opacity.
        background.alpha = 128 // 50% alpha
        // Makes the backdrop receive taps, and lets onPageFinished reveal the modal once loading
        // completes.
        isClickable = true
    }

    private fun showBadgeIcon() {
        setBadgeIconPosition()
        badgeIcon.visibility = View.VISIBLE
        // Offer states with the timer enabled get a live countdown, any offer or present state
        // otherwise gets static present text, and every other state hides the whole creative.
        when {
            (campaignData.currentState == CampaignState.FIRST_OFFER || campaignData.currentState == CampaignState.OFFER) && enablesTimer -> {
                // Cancels any earlier countdown so that only one loop updates the badge.
                job?.cancel()
                job = GlobalScope.launch(Dispatchers.Main) {
                    val endTimeMillis = campaignData.offerEndTime
                    var offset = endTimeMillis - System.currentTimeMillis()
                    // Example: with the end 5500 ms away, the badge shows about 5500, 4500, 3500,
                    // 2500, 1500 and 500 ms; the next check sees a negative offset and the loop
                    // exits. A change of state out of the offer states also ends the loop.
                    while (offset > 0 && (campaignData.currentState == CampaignState.OFFER || campaignData.currentState == CampaignState.FIRST_OFFER)) {
                        badgeIcon.updateCountdown(offset)
                        delay(1000)
                        offset = endTimeMillis - System.currentTimeMillis()
                    }
                    // Completion is reported only when time ran out, not when the loop ended
                    // because of a state change; cancelling the job stops it inside delay, before
                    // this check runs.
                    if (offset <= 0) {
                        campaignEventListener.onCountDownCompleted()
                        updateCreativeDisplay(false, false)
                    }
                }
            }

            campaignData.currentState == CampaignState.FIRST_OFFER ||
                    campaignData.currentState == CampaignState.OFFER ||
                    campaignData.currentState == CampaignState.PRESENT ||
                    campaignData.currentState == CampaignState.FIRST_PRESENT -> {
                badgeIcon.text.text = badgeIcon.getPresentText()
            }

            else -> {
                updateCreativeDisplay(false, false)
            }
        }
    }

    private fun setBadgeIconPosition() {
        val badgeIconPosition = badgeIcon.badgeIconPosition
        badgeIcon.setPosition(badgeIconPosition)
    }

    private fun hideWebView() {
        modal.visibility = View.GONE
        closeButton.visibility = View.GONE
        setBackgroundColor(Color.TRANSPARENT)
        isClickable = false
    }

    private fun hideBadgeIcon() {
        job?.cancel()
        badgeIcon.visibility = View.GONE
    }

    /**
     * Receives the layout's outward events: onOfferTapped from the page's close call,
     * onCampaignInteraction for filter, close, badge and page-sent events, onModalClosed on every
     * dismissal, and onCountDownCompleted when the timer expires.
     */
    internal interface LayoutEventListener {
        /**
         * onOfferTapped: Called when the offer page is tapped.
         *
         * @param context: Context for fragment
         */
        fun onOfferTapped(context: Context)
        /**
         * onCampaignInteraction: Called when the campaign is tapped.
         *
         * @param interactionEventName: Name of the campaign interaction event.
         */
        fun onCampaignInteraction(interactionEventName: String)

        /**
         * onCountDownCompleted: Called when the campaign countdown is completed.
         */
        fun onCountDownCompleted()

        /**
         * onModalClosed: Called when the modal is closed.
         */
        fun onModalClosed()
    }
}
