/*
 * Holds nineteen home-screen anchor slots, numbered 1 to 7 with letter suffixes, as one immutable
 * value, each typed HomeAnchorEXEspotCntntprom even where its key names a different layout such as
 * a list, slide, grid or text slide. Each property carries an uppercase string key through the
 * @field: use-site target, which puts the annotation on the generated Java backing field rather
 * than on the constructor parameter or getter.
 */
package com.alvinor.data.response

import com.alvinor.data.vo.HomeAnchorEXEspotCntntprom
import h.e.c.v.c_2

/**
 * The constructor requires every slot to be non-null. Generated componentN functions and copy
 * follow declaration order, and 6C is declared before 6B, so component15 returns the 6C slot and
 * component16 returns the 6B slot, not alphabetical order.
 */
data class AcEspotExtendList(
    @field:c_2("_EZ_HOME_ANCHOR1A_ESPOT_CNTNTPROM")
    val ezHomeAnchor1AEspotCntntprom: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR1B_ESPOT_PRDWIDE")
    val ezHomeAnchor1BEspotPrdwide: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR2A_ESPOT_CNTNTPROM")
    val ezHomeAnchor2AEspotCntntprom: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR2B_ESPOT_PRDWIDE")
    val ezHomeAnchor2BEspotPrdwide: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR3A_ESPOT_CNTNTPROM")
    val ezHomeAnchor3AEspotCntntprom: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR3B_ESPOT_PRDWIDE")
    val ezHomeAnchor3BEspotPrdwide: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR4A_RCMDSEARCH_TEXTSLIDE")
    val ezHomeAnchor4ARCMDSearchTextSlide: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR4B_RCMDCLICK_PRDSLIDESQUARE25W")
    val ezHomeAnchor4BRCMDClickPrdSlideSquare25W: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR4C_ESPOT_CNTNT4W")
    val ezHomeAnchor4CEspotCntnt4W: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR4D_RCMDUSER_PRDRCMDUSER")
    val ezHomeAnchor4DRCMDUserPrdRCMDUser: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR5A_ESPOT_CNTNTPRDLIST")
    val ezHomeAnchor5AEspotCntntPrdList: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR5B_ESPOT_CNTNTPRDLIST")
    val ezHomeAnchor5BEspotCntntPrdList: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR5C_ESPOT_CNTNTLIST")
    val ezHomeAnchor5CEspotCntntList: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR6A_ESPOT_CNTNTPRDGRID4W")
    val ezHomeAnchor6AEspotCntntPrdGrid4W: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR6C_ESPOT_CNTNTLIST")
    val ezHomeAnchor6CEspotCntntList: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR6B_ESPOT_CNTNTPRDSLIDE")
    val ezHomeAnchor6BEspotCntntPrdSlide: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR7A_ESPOT_CNTNTPRDLIST")
    val ezHomeAnchor7AEspotCntntPrdList: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR7B_ESPOT_CNTNTPRDSLIDE")
    val ezHomeAnchor7BEspotCntntPrdSlide: HomeAnchorEXEspotCntntprom,
    @field:c_2("_EZ_HOME_ANCHOR7C_ESPOT_CNTNTLIST")
    val ezHomeAnchor7CEspotCntntList: HomeAnchorEXEspotCntntprom
)
