/*
 * Assembles the active campaign from three cached JSON strings and derives per-user decisions from
 * it. load reads the attributes first, then uses their elementId to pick the matching config and
 * creative. An instance answers whether the user is in the control group, which page types are
 * silenced, how long the offer countdown lasts and what HTML to render. State, offer end time and
 * the user's random number live in the cache storage, not in the instance.
 */
package com.minevel.aideal.model

import android.util.Log
import com.minevel.aideal.AiDealCacheStorage
import com.minevel.aideal.CampaignState
import com.minevel.aideal.PageType
import com.minevel.common.json.deserialization.deserialize
import java.io.StringReader
import java.security.SecureRandom
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject

open class CampaignData(
    val aiDealCacheStorage: AiDealCacheStorage,
    val attributes: CampaignAttributes,
    val campaignConfig: CampaignConfig,
    val campaignCreative: CampaignCreative
) {

    companion object {

        /**
         * Attributes must come first because config and creative are both keyed by their
         * elementId, and any null or unparsable piece makes the whole load return null.
         */
        fun load(aiDealCacheStorage: AiDealCacheStorage): CampaignData? {
            val attributes = getCurrentCampaignAttribute(aiDealCacheStorage)
            if (attributes == null) {
                return null
            }

            val config = getConfigById(aiDealCacheStorage, attributes.elementId)
            if (config == null) {
                return null
            }

            val creative = getCampaignById(aiDealCacheStorage, attributes.elementId)
            if (creative == null) {
                return null
            }

            return CampaignData(
                aiDealCacheStorage = aiDealCacheStorage,
                attributes = attributes,
                campaignConfig = config,
                campaignCreative = creative
            )
        }

        private fun getCurrentCampaignAttribute(aiDealCacheStorage: AiDealCacheStorage): CampaignAttributes? {
            val data = aiDealCacheStorage.getString("aiDealCampaignAttributes") ?: ""
            if (data.isEmpty()) {
                Log.d("CampaignData", "No Attributes cache")
                return null
            }

            return try {
                deserialize(StringReader(data), CampaignAttributes::class) as CampaignAttributes
            } catch (e: Exception) {
                Log.d("CampaignData Campaign", e.message.toString())
                null
            }
        }

        private fun getConfigById(aiDealCacheStorage: AiDealCacheStorage, elementId: Int): CampaignConfig? {
            val data = aiDealCacheStorage.getString("aiDealConfig") ?: ""
            if (data.isEmpty()) {
                Log.d("CampaignData", "No Config Cache")
                return null
            }

            return try {
                val configs = deserialize(StringReader(data), Configs::class) as Configs
                // Keys in the parsed map are strings, so elementId 12 is looked up as "12", and an
                // absent key gives null rather than an exception.
                configs.campaignObjectsByElementId[elementId.toString()]
            } catch (e: Exception) {
                Log.d("CampaignData Config", e.message.toString())
                null
            }
        }

        private fun getCampaignById(aiDealCacheStorage: AiDealCacheStorage, elementId: Int): CampaignCreative? {
            val data = aiDealCacheStorage.getString("aiDealCampaign") ?: ""
            if (data.isEmpty()) {
                Log.d("CampaignData", "No Campaigns Cache")
                return null
            }

            return try {
                // getJSONObject throws when the id has no entry, and the catch turns that into
                // null, so load sees a missing campaign and a malformed cache the same way.
                val json = JSONObject(data)
                    .getJSONObject(elementId.toString())
                    .toString()

                deserialize(StringReader(json), CampaignCreative::class) as CampaignCreative
            } catch (e: Exception) {
                Log.d("CampaignData", "No Campaigns Cache for $elementId")
                null
            }
        }
    }

    val elementId get() = attributes.elementId

    /**
     * Lazy, so the control decision is made once per instance even if the stored number changes
     * later.
     */
    val isControl: Boolean by lazy { isControlGroup() }

    var currentState: CampaignState
        get() = aiDealCacheStorage.state
        set(state) {
            aiDealCacheStorage.state = state
        }

    val silencedPageTypeSet: Set<PageType> by lazy { setupSilencedPageSet() }

    var offerCountDownTime: Long = 0
        get() {
            // Zero means unset: a non-zero stored value wins, and otherwise the duration is
            // recomputed on every read without being stored.
            if (field != 0L) {
                return field
            }
            try {
                val time = 60 * 1000L
                val max = campaignConfig.variables.limit.toLong()
                // limit counts minutes, so limit 30 gives 30 × 60000 = 1,800,000 ms, or 1,740,000
                // ms when countdownLang is "universal", which drops one minute.
                val convertedTime: Long = if (campaignConfig.variables.countdownLang == "universal")
                    (max - 1) * time else max * time
                return convertedTime
            } catch (e: JSONException) {
                return 2 * 60 * 60 * 1000L
            }
        }
        set(time) {
            field = time
        }

    var offerEndTime: Long
        get() = aiDealCacheStorage.getLong("aiDealOfferEndTime") ?: 0L
        set(time) {
            aiDealCacheStorage.putLong("aiDealOfferEndTime", time)
        }

    private fun setupSilencedPageSet(): Set<PageType> {
        // Each piece is trimmed before PageType.fromString, so spaces around commas don't change
        // the result, and duplicates collapse in the set.
        return campaignConfig.variables.ignorePagetypes
            .split(",")
            .map { PageType.fromString(it.trim()) }
            .toSet()
    }

    private fun isControlGroup(): Boolean {
        if (campaignConfig.campaignControlPercent == 0) {
            return false
        }
        // The 0..99 number is drawn once and persisted, so later instances reuse the same value
        // instead of drawing again.
        val randomNumber = aiDealCacheStorage.getInt("aiDealAppRdNum")
            ?: getRandomNumber().also { aiDealCacheStorage.putInt("aiDealAppRdNum", it, 31536000) }
        return calculateIsControl(
            campaignConfig.campaignId,
            campaignConfig.campaignControlPercent,
            randomNumber
        )
    }

    private fun getRandomNumber(): Int {
        return SecureRandom().nextInt(100)
    }

    // Draws controlPercent numbers out of 0..99 in an order seeded by the campaign id.
    internal fun calculateIsControl(campaignId: Int, controlPercent: Int, randomNumber: Int): Boolean {
        // Converting the UInt to Long keeps the seed non-negative, so seed % numbers.size is
        // always a valid index.
        var seed: Long = xorShift32Generator(campaignId).toLong()
        val controls: LinkedList<Int> = LinkedList()
        val numbers: LinkedList<Int> = LinkedList()
        // push adds at the head, so the list runs from 99 down to 0 and index k holds 99 - k.
        for (i in 0..99) {
            numbers.push(i)
        }

        for (j in 0 until controlPercent) {
            val selectNumberIndex = (seed % numbers.size).toInt()
            controls.push(numbers[selectNumberIndex])
            // Removing the chosen value means no value is drawn twice, so controlPercent draws
            // mark exactly that many of the 100 values.
            numbers.removeAt(selectNumberIndex)
            // Example: campaignId 1 gives seed 270369, and 270369 % 100 = 69 picks value 30, so at
            // 1% control only a stored number of 30 is control. At 100% every number is taken.
            seed = xorShift32Generator(seed.toInt()).toLong()
        }

        return controls.contains(randomNumber)
    }

    private fun xorShift32Generator(input: Int): UInt {
        var seed = input
        seed = seed xor (seed shl 13)
        // shr here is Kotlin's sign-propagating shift on the signed Int.
        seed = seed xor (seed shr 17)
        seed = seed xor (seed shl 5)
        return seed.toUInt()
    }

    val stateTemplate: CampaignStateTemplate?
        get() = when(campaignConfig.templateType) {
            TemplateType.STANDARD -> StandardTemplate()
            TemplateType.ONE_STEP -> OneStepTemplate()
            TemplateType.UNKNOWN -> null
        }

    private fun getWebContentByState(state: CampaignState): String {
        return when {
            // Only the offer and present states carry markup, so a null present view or any other
            // state leaves the container empty.
            state == CampaignState.FIRST_OFFER || state == CampaignState.OFFER -> {
                campaignCreative.views.offer
            }
            state == CampaignState.FIRST_PRESENT || state == CampaignState.PRESENT -> {
                campaignCreative.views.present ?: ""
            }
            else -> ""
        }
    }

    /**
     * The creative's CSS comes before the optional custom CSS, so custom rules override equally
     * specific earlier ones. The body reflects currentState at call time.
     */
    fun getHtml() =
        """
                <!DOCTYPE html>
                <html>
                <head>
                <title></title>
                <style>
                ${campaignCreative.css}
                ${campaignConfig.customCss ?: ""}
                </style>
                </head>
                <body>
                <div id="zc-plugincontainer">
                ${getWebContentByState(currentState)}
                </div>
                </body>
                </html>
                """
            .trimIndent()

}
