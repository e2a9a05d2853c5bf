/*
 * Gson model of the app-version response; nested objects start non-null, so
 * data.resultData.aos.minVersion can be read without null checks when keys are absent.
 */
package com.alvinor.interact.retrofit.model

import com.google.gson.annotations.SerializedName

class AppVerMdl {
    @SerializedName("data")
    var data: Data = Data()
    class Data {
        @SerializedName("resultCode")
        var resultCode: String? = null

        @SerializedName("resultMessage")
        var resultMessage: String? = null

        @SerializedName("resultData")
        var resultData: ResultData = ResultData()
    }

    class ResultData {
        /**
         * The JSON key android maps to aos.
         */
        @SerializedName("android")
        var aos: VerInfo = VerInfo()
    }
    class VerInfo {
        @SerializedName("minVersion")
        var minVersion: String = ""
        @SerializedName("latestVersion")
        var latestVersion: String = ""

        @SerializedName("notice")
        var notice: Notice = Notice()
    }

    /**
     * Notice text, due time and use flag, each an empty string until Gson fills it.
     */
    class Notice {
        @SerializedName("desc")
        var desc: String = ""
        @SerializedName("due_time")
        var due_time: String = ""

        @SerializedName("use_yn")
        var use_yn: String = ""
    }
}
