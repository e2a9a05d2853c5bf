/*
 * Models a TV shopping response whose result holds a list of espot entries and one object of
 * extended content, then flattens both into convenience properties. The list properties scan the
 * entries in order on every access, and the title properties read straight from the extended
 * content, so nothing is cached.
 */
package com.alvinor.data.response

import com.alvinor.data.vo.TitleContent

import h.e.c.v.c_2

data class TVShoppingResponse(
    @c_2("msg")
    val result: Result
) {
    // Each list is taken from the first espot entry that has a non-empty value for it
    val recommended1: List<EspotProduct>?
        get() = result.list.firstOrNull { it.recommend1?.size ?: 0 > 0 }?.recommend1
    /**
     * The elvis binds before the comparison, so a missing list counts as size 0. For entries
     * [empty, [a, b]], this returns [a, b]. If no entry has items, it returns null, never an empty
     * list.
     */
    val recommended2: List<EspotProduct>?
        get() = result.list.firstOrNull { it.recommend2?.size ?: 0 > 0 }?.recommend2
    val recommended3: List<EspotProduct>?
        get() = result.list.firstOrNull { it.recommend3?.size ?: 0 > 0 }?.recommend3
    val benefit: List<TitleContent>?
        get() = result.list.firstOrNull { it.benefit?.size ?: 0 > 0 }?.benefit
    val banner: List<TitleContent>?
        get() = result.list.firstOrNull { it.banner?.size ?: 0 > 0 }?.banner
    val program: List<TitleContent>?
        get() = result.list.firstOrNull { it.program?.size ?: 0 > 0 }?.program

    /**
     * Titles come from the extended content on their own, not from whichever entry supplied the
     * items. They are null when that key is absent.
     */
    val recommendTitle1: TitleContent?
        get() = result.extendList.recommend1?.title
    val recommendTitle2: TitleContent?
        get() = result.extendList.recommend2?.title
    val recommendTitle3: TitleContent?
        get() = result.extendList.recommend3?.title
    val benefitTitle: TitleContent?
        get() = result.extendList.benefit?.title
    val programTitle: TitleContent?
        get() = result.extendList.program?.title

    /**
     * Both fields are non-null, so the getters above depend on the payload carrying them.
     */
    data class Result(
        @c_2("espotList")
        val list: List<EspotList>,
        @c_2("espotExtendList")
        val extendList: EspotExtendList
    )

    /**
     * An entry may carry any subset of the keys, and absent ones stay null.
     */
    data class EspotList(
        @c_2("_EZ_TV_RCMD1")
        val recommend1: List<EspotProduct>? = null,
        @c_2("_EZ_TV_RCMD2")
        val recommend2: List<EspotProduct>? = null,
        @c_2("_EZ_TV_RCMD3")
        val recommend3: List<EspotProduct>? = null,
        @c_2("_EZ_TV_BNFT")
        val benefit: List<TitleContent>? = null,
        @c_2("_EZ_TV_BANNER")
        val banner: List<TitleContent>? = null,
        @c_2("_EZ_TV_PROGRAM")
        val program: List<TitleContent>? = null
    )

    /**
     * Uses the same keys as EspotList, but holds one content object per key instead of a list.
     */
    data class EspotExtendList(
        @c_2("_EZ_TV_PROGRAM")
        val program: EspotExtendContent? = null,
        @c_2("_EZ_TV_RCMD1")
        val recommend1: EspotExtendContent? = null,
        @c_2("_EZ_TV_RCMD2")
        val recommend2: EspotExtendContent? = null,
        @c_2("_EZ_TV_RCMD3")
        val recommend3: EspotExtendContent? = null,
        @c_2("_EZ_TV_BNFT")
        val benefit: EspotExtendContent? = null,
        @c_2("_EZ_TV_BANNER")
        val banner: EspotExtendContent? = null
    )

}
