/*
 * Gson model of the intro popup detail: data holds the inherited result code and message plus a
 * ResultData of display fields such as colors, texts, link and cached image path. Every ResultData
 * field is nullable, and its two getters turn the cache path and popup id into non-null strings
 * for callers.
 */
package com.alvinor.interact.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * 인트로 팝업 정보를 조회하는 API 응답 모델클래스
 *
 * @property data 브랜드, 제품코드, 구성 이미지 경로 등 인트로 구성 정보를 담고있는 데이터
 */
class IntroInfoMdl {
    @SerializedName("data")
    var data: Result = Result()
    /**
     * Extends BaseApiMdl, so resultCode and resultMessage are read from the same JSON object as
     * resultData.
     */
    class Result : BaseApiMdl() {
        @SerializedName("resultData")
        var resultData: ResultData = ResultData()
    }

    class ResultData {
        @SerializedName("brandCd")
        var brandCd: String? = null

        @SerializedName("dispPopupId")
        var dispPopupId: String? = null

        @SerializedName("offerIdfr")
        var offerIdfr: String? = null

        @SerializedName("goodsCd")
        var goodsCd: String? = null

        @SerializedName("vndrCd")
        var vndrCd: String? = null

        @SerializedName("dispCompntType")
        var dispCompntType: String? = null

        @SerializedName("compntOrd")
        var compntOrd: String? = null

        @SerializedName("compntBckgColor")
        var compntBckgColor: String? = null

        @SerializedName("compntCachingPath")
        var compntCachingPath: String? = null

        @SerializedName("textFirstCtnt")
        var textFirstCtnt: String? = null

        @SerializedName("textFirstColor")
        var textFirstColor: String? = null

        @SerializedName("textScndCtnt")
        var textScndCtnt: String? = null

        @SerializedName("linkType")
        var linkType: String? = null

        @SerializedName("linkUrl")
        var linkUrl: String? = null

        @SerializedName("linkSpr")
        var linkSpr: String? = null

        @SerializedName("htmlCtnt")
        var htmlCtnt: String? = null

        @SerializedName("dispId")
        var dispId: String? = null


        /**
         * Returns "" when compntCachingPath is absent, so callers can test isEmpty instead of
         * null.
         */
        fun getCompntCachingPaths() : String  {
           return compntCachingPath ?: ""
        }

        /**
         * Same fallback for dispPopupId: a null id yields an empty string.
         */
        fun getPopupId() : String  {
            return dispPopupId ?: ""
        }

    }
}
