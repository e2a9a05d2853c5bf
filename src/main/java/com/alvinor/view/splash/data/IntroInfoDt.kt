package com.alvinor.view.splash.data

import com.alvinor.NSMallApp
import com.alvinor.consts.Constants
import com.alvinor.interact.retrofit.model.IntroInfoMdl
import com.google.gson.Gson

/**
 * Intro shown on the splash: its popup id, what to display (data) and the greeting text. Kept in
 * the app store under the DS_KEY_INTRO_* keys.
 */
class IntroInfoDt {
    var popUpId: String = ""
    var data: IntroData = IntroData()
    var text: IntroText = IntroText()

    /**
     * type is "" (none), "HTML" (dispData is a Lottie JSON), "IMG" or "IMGTXT" (dispData is the
     * saved image path).
     */
    class IntroData {
        var type: String = ""
        var dispData: String = ""
    }

    class IntroText {
        var textFirst: String = ""
        var textSecond: String = ""
        var textColor: String = ""
        var textBgColor: String = ""
    }

    fun setNewPopupData(recv: IntroInfoMdl.ResultData, newPopupId: String): IntroInfoDt {
        popUpId = newPopupId
        data.type = recv.dispCompntType ?: ""
        data.dispData = if (data.type == Constants.API_INTRO_HTML) recv.htmlCtnt ?: "" else ""
        text.textFirst = recv.textFirstCtnt ?: ""
        text.textSecond = recv.textScndCtnt ?: ""
        text.textColor = recv.textFirstColor ?: ""
        text.textBgColor = recv.compntBckgColor ?: ""
        return this
    }

    fun saveText() {
        NSMallApp.storeApp.setValueSync(Constants.DS_KEY_INTRO_TXT, Gson().toJson(text))
    }

    fun saveData() {
        NSMallApp.storeApp.apply {
            setValueSync(Constants.DS_KEY_INTRO_PID, popUpId)
            setValueSync(Constants.DS_KEY_INTRO_TXT, Gson().toJson(text))
            setValueSync(Constants.DS_KEY_INTRO_IMG, Gson().toJson(data))
        }
    }

    /**
     * Fills this object from the store. Missing or unreadable entries keep their empty defaults.
     */
    fun restore(): IntroInfoDt {
        NSMallApp.storeApp.apply {
            popUpId = getValue(Constants.DS_KEY_INTRO_PID)
            runCatching { Gson().fromJson(getValue(Constants.DS_KEY_INTRO_TXT), IntroText::class.java) }
                .getOrNull()?.let { text = it }
            runCatching { Gson().fromJson(getValue(Constants.DS_KEY_INTRO_IMG), IntroData::class.java) }
                .getOrNull()?.let { data = it }
        }
        return this
    }
}
