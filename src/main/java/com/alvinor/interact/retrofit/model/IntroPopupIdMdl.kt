/*
 * Gson model of the intro popup id response, with result code, message and device channel beside
 * the nested id.
 */
package com.alvinor.interact.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * 인트로 팝업 아이디를 조회하는 API 응답 모델클래스
 *
 * @property data 팝업 아이디를 담고있는 데이터
 */
class IntroPopupIdMdl {
    @SerializedName("data")
    var data: Data = Data()
    /**
     * Reads data.resultData.dispPopupId and gives "" when the id is null; both wrappers start
     * non-null.
     */
    fun getPopopId() : String  {
        return data.resultData.dispPopupId ?: ""
    }
    class Data {
        @SerializedName("resultCode")
        var resultCode: String? = null

        @SerializedName("resultMessage")
        var resultMessage: String? = null

        @SerializedName("deviceChnId")
        var deviceChnId: String? = null

        @SerializedName("resultData")
        var resultData: ResultData = ResultData()

    }

    class ResultData {

        @SerializedName("dispPopupId")
        var dispPopupId: String? = null
    }
}
