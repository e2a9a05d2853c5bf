/*
 * Holds one parsed response in which each listed JSON key fills its own nullable list of one of
 * four item types. Gson matches each key to its property through the @SerializedName annotation
 * rather than the Kotlin property name, so a property can be renamed without breaking parsing, but
 * a key string cannot. Every property defaults to null, so a key that is absent from the response,
 * or sent as JSON null, leaves its property null instead of giving an empty list. Callers must
 * therefore tell null apart from an empty list when they read these properties.
 */
package com.alvinor.data.response

import com.alvinor.data.vo.AnchorPRDBanner
import com.alvinor.data.vo.HomeAnchorEspotPrdwide
import com.alvinor.data.vo.HomeRcmdSearchTextSlide
import com.alvinor.data.vo.TitleContent
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, and Gson can use it to create the object before setting the keys it finds. Only the
 * first property is a var, so it alone can be reassigned after parsing; all the others are
 * read-only.
 */
data class AcEspotList (
    @SerializedName("_EZ_HOME_ANCHOR1A_ESPOT_CNTNTPROM")
    var ezHomeAnchor1AEspotCntntprom: List<TitleContent>? = null,

    @SerializedName("_EZ_HOME_ANCHOR1B_ESPOT_PRDWIDE")
    val ezHomeAnchor1BEspotPrdwide: List<HomeAnchorEspotPrdwide>? = null,

    @SerializedName("_EZ_HOME_ANCHOR2A_ESPOT_CNTNTPROM")
    val ezHomeAnchor2AEspotCntntprom: List<TitleContent>? = null,

    @SerializedName("_EZ_HOME_ANCHOR2B_ESPOT_PRDWIDE")
    val ezHomeAnchor2BEspotPrdwide: List<HomeAnchorEspotPrdwide>? = null,

    @SerializedName("_EZ_HOME_ANCHOR3A_ESPOT_CNTNTPROM")
    val ezHomeAnchor3AEspotCntntprom: List<TitleContent>? = null,

    @SerializedName("_EZ_HOME_ANCHOR3B_ESPOT_PRDWIDE")
    val ezHomeAnchor3BEspotPrdwide: List<HomeAnchorEspotPrdwide>? = null,

    @SerializedName("_EZ_HOME_ANCHOR4A_RCMDSEARCH_TEXTSLIDE")
    val ezHomeAnchor4ARCMDSearchTextSlide: List<HomeRcmdSearchTextSlide>? = null,

    @SerializedName("_EZ_HOME_ANCHOR4A_RCMDRELATE_PRDSLIDESQUARE25W")
    val ezHomeAnchor4BRCMDClickPrdSlideSquare25W: List<HomeAnchorEspotPrdwide>? = null,

    @SerializedName("_EZ_HOME_ANCHOR4C_ESPOT_CNTNT4W")
    val ezHomeAnchor4CEspotCntnt4W: List<TitleContent>? = null,

    @SerializedName("_EZ_HOME_ANCHOR4D_RCMDUSER_PRDRCMDUSER")
    val ezHomeAnchor4DRCMDUserPrdCmdUser: List<HomeAnchorEspotPrdwide>? = null,

    @SerializedName("_EZ_HOME_ANCHOR5A_ESPOT_CNTNTPRDLIST")
    val ezHomeAnchor5AEspotCntntPrdList: List<AnchorPRDBanner>? = null,

    @SerializedName("_EZ_HOME_ANCHOR5B_ESPOT_CNTNTPRDLIST")
    val ezHomeAnchor5BEspotCntntPrdList: List<AnchorPRDBanner>? = null,

    @SerializedName("_EZ_HOME_ANCHOR5C_ESPOT_CNTNTLIST")
    val ezHomeAnchor5CEspotCntntList: List<TitleContent>? = null,

    @SerializedName("_EZ_HOME_ANCHOR6A_ESPOT_CNTNTPRDGRID4W")
    val ezHomeAnchor6AEspotCntntPrdGrid4W: List<AnchorPRDBanner>? = null,

    @SerializedName("_EZ_HOME_ANCHOR6B_ESPOT_CNTNTPRDSLIDE")
    val ezHomeAnchor6BEspotCntntPrdSlide: List<AnchorPRDBanner>? = null,

    @SerializedName("_EZ_HOME_ANCHOR6C_ESPOT_CNTNTLIST")
    val ezHomeAnchor6CEspotCntntList: List<TitleContent>? = null,

    @SerializedName("_EZ_HOME_ANCHOR7A_ESPOT_CNTNTPRDLIST")
    val ezHomeAnchor7AEspotCntntPrdList: List<AnchorPRDBanner>? = null,

    @SerializedName("_EZ_HOME_ANCHOR7B_ESPOT_CNTNTPRDSLIDE")
    val ezHomeAnchor7BEspotCntntPrdSlide: List<AnchorPRDBanner>? = null,

    @SerializedName("_EZ_HOME_ANCHOR7C_ESPOT_CNTNTLIST")
    val ezHomeAnchor7CEspotCntntList: List<TitleContent>? = null
)
