package com.minevel.aideal

import android.content.Context
import com.minevel.aideal.model.CampaignAttributes
import com.minevel.aideal.model.CampaignData
import com.minevel.common.json.serialization.serialize
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer

/**
 * Campaign manager is to maintain all campaign players.
 */
internal class CampaignManager @JvmOverloads constructor(
    private val aiDealCacheStorage: AiDealCacheStorage,
    private val socket: SocketClient,
    private val campaignPlayers: HashMap<Int, CampaignPlayer> = hashMapOf()
) : Observer {

    private val pageVisitedHistory by lazy { mutableSetOf<PageType>() }

    /**
     * @param pageTypes possible pages that can launch this campaign.
     */
    fun onCampaignReceived(
        contextReference: WeakReference<Context?>?,
        pageTypes: ArrayList<PageType>,
        attributes: CampaignAttributes
    ) {
        //Do not launch campaign on cart form or conversion pages
        if (pageTypes.contains(PageType.CART_FORM) || pageTypes.contains(PageType.CONVERSION)) return

        // Only the first campaign is taken: once state leaves DEFAULT, later campaigns are
        // dropped.
        if (aiDealCacheStorage.state != CampaignState.DEFAULT) return
        aiDealCacheStorage.putString("aiDealCampaignAttributes", serialize(attributes))
        aiDealCacheStorage.state = CampaignState.READY

        // On a cart page the campaign stays READY with its attributes stored but is not started;
        // startCampaign can launch it later.
        if (pageTypes.contains(PageType.CART)) {
            return
        }

        contextReference?.get()?.let { startCampaign(it, pageTypes) }
    }

    /**
     * Start campaign in the given context.
     */
    fun startCampaign(context: Context, pageTypes: ArrayList<PageType>) {
        val campaignPlayer = ensureCampaignPlayer() ?: return
        campaignPlayer.start(context, pageTypes)
    }

    /**
     * Terminate campaign in the given context.
     */
    fun terminateCampaign(context: Context) {
        // Unlike the other calls, this reaches every cached player, not only the one for the
        // stored campaign.
        campaignPlayers.forEach { entry ->
            entry.value.terminateCampaign(context)
        }
    }

    /**
     * Cancel count down coroutine in the given context
     */
    fun cancelCountDownCoroutine(context: Context) {
        val campaignPlayer = ensureCampaignPlayer() ?: return
        campaignPlayer.cancelCountDownCoroutine(context)
    }

    /**
     * Set offer count down time
     */
    fun setOfferCountDownTime(second: Int) {
        val campaignPlayer = ensureCampaignPlayer() ?: return
        // Seconds to milliseconds, widened to Long first so large values cannot overflow Int; 30
        // becomes 30000.
        campaignPlayer.setOfferCountDownTime(second.toLong() * 1000)
    }

    /**
     * Hide all views of the current campaign player
     */
    fun hideAll(context: Context) {
        val campaignPlayer = ensureCampaignPlayer() ?: return
        campaignPlayer.hideAll(context)
    }


    /**
     * Store visited pages; the history is checked when creating a campaign player.
     *
     * @param pageTypes visited pages
     */
    fun storeVisitedPage(pageTypes: ArrayList<PageType>) {
        pageVisitedHistory += pageTypes
    }

    private fun ensureCampaignPlayer(): CampaignPlayer? {
        val campaignData = CampaignData.load(aiDealCacheStorage) ?: return null
        // Players are cached per elementId; a cached player is returned as is, so the page-history
        // check below applies only when it is first created.
        if (campaignPlayers[campaignData.elementId] != null) return campaignPlayers[campaignData.elementId]
        // No player is cached here, so the load is repeated on every later call.
        if (campaignData.stateTemplate == null) {
            return null
        }

        val isDisabledState = pageHistoryEligibleToActivateCampaign()
        if (isDisabledState) {
            campaignData.currentState = CampaignState.DISABLED
        }
        CampaignPlayer(aiDealCacheStorage, socket, campaignData).let { campaignPlayer ->
            campaignPlayers[campaignData.elementId] = campaignPlayer
        }
        return campaignPlayers[campaignData.elementId]
    }

    private fun pageHistoryEligibleToActivateCampaign(): Boolean {
        arrayOf(PageType.CART_FORM, PageType.CONVERSION).forEach {
            if (pageVisitedHistory.contains(it)) {
                return true
            }
        }
        return false
    }

    override fun update(o: Observable, arg: Any?) {
        (ensureCampaignPlayer() ?: return).badgeConfigurationChanged((o as BadgeConfiguration))
    }
}
