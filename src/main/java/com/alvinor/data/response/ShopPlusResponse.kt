/*
 * Models the plus-shop server response as parsed by Gson, where "msg" holds a list of espot
 * entries plus one object of section headers keyed by the same section codes. Title getters read
 * the headers in extendList. Content getters scan list and return the section from the first entry
 * where that section is non-empty, or null if no entry has it. The wire keys come only from
 * SerializedName, so renaming a Kotlin property leaves parsing unchanged.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.alvinor.data.vo.TitleContent

/**
 *
 * = ShopPlusResponse
 * 플러스샵 서버API 응답값
 *
 **/
data class ShopPlusResponse(
    @SerializedName("msg") val result: Result
) {
    /**
     * The list can hold several entries that each fill only some sections, so each content getter
     * searches the whole list for its own section.
     */
    data class Result(
        @SerializedName("espotList") val list: List<EspotList>,
        @SerializedName("espotExtendList") val extendList: EspotExtendList
    )

    /**
     * A key that is missing from the JSON leaves its field null, and the matching title getter
     * then returns null.
     */
    data class EspotExtendList(
        @SerializedName("_EZ_CTCOM_PROGRAM") val program: EspotExtendContent? = null,
        @SerializedName("_EZ_CTCOM_RCMD1") val recommend1: EspotExtendContent? = null,
        @SerializedName("_EZ_CTCOM_RCMD2") val recommend2: EspotExtendContent? = null,
        @SerializedName("_EZ_CTCOM_RCMD3") val recommend3: EspotExtendContent? = null,
        @SerializedName("_EZ_CTCOM_BNFT") val benefit: EspotExtendContent? = null,
        @SerializedName("_EZ_CTCOM_BANNER") val banner: EspotExtendContent? = null,
    )

    /**
     * Example: if list holds an entry whose recommend1 is empty and then an entry with two
     * products, recommended1 returns those two products. Null and empty lists are skipped the same
     * way.
     */
    data class EspotList(
        @SerializedName("_EZ_CTCOM_RCMD1") val recommend1: List<EspotProduct>? = null,
        @SerializedName("_EZ_CTCOM_RCMD2") val recommend2: List<EspotProduct>? = null,
        @SerializedName("_EZ_CTCOM_RCMD3") val recommend3: List<EspotProduct>? = null,
        @SerializedName("_EZ_CTCOM_BNFT") val benefit: List<TitleContent>? = null,
        @SerializedName("_EZ_CTCOM_BANNER") val banner: List<TitleContent>? = null,
        @SerializedName("_EZ_CTCOM_PROGRAM") val program: List<TitleContent>? = null,
    )

    /** 추천영역 제목1 */
    val recommendTitle1: TitleContent?
        get() = result.extendList.recommend1?.title
    /** 추천영역 제목2 */
    val recommendTitle2: TitleContent?
        get() = result.extendList.recommend2?.title
    /** 추천영역 제목3 */
    val recommendTitle3: TitleContent?
        get() = result.extendList.recommend3?.title
    /** 혜택영역 제목 */
    val benefitTitle: TitleContent?
        get() = result.extendList.benefit?.title
    /** 프로그램 제목 */
    val programTitle: TitleContent?
        get() = result.extendList.program?.title

    /** 추천영역1 정보 */
    val recommended1: List<EspotProduct>?
        get() = result.list.find { (it.recommend1?.size ?: 0) > 0 }?.recommend1
    /** 추천영역2 정보 */
    val recommended2: List<EspotProduct>?
        get() = result.list.find { (it.recommend2?.size ?: 0) > 0 }?.recommend2
    /** 추천영역3 정보 */
    val recommended3: List<EspotProduct>?
        get() = result.list.find { (it.recommend3?.size ?: 0) > 0 }?.recommend3

    /** 혜택영역 정보 */
    val benefit: List<TitleContent>?
        get() = result.list.find { (it.benefit?.size ?: 0) > 0 }?.benefit
    /** 배너영역 정보 */
    val banner: List<TitleContent>?
        get() = result.list.find { (it.banner?.size ?: 0) > 0 }?.banner
    /** 프로그램 정보 */
    val program: List<TitleContent>?
        get() = result.list.find { (it.program?.size ?: 0) > 0 }?.program
}
