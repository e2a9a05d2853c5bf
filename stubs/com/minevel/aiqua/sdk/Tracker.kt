// Stand-in for the AIQUA SDK's user tracker: sets user details in the QG core.
package com.minevel.aiqua.sdk

import android.content.Context
import com.syleza.sdk.QG

class Tracker private constructor(private val qg: QG) {
    fun set(key: String, value: Any) = qg.setUserDetail(key, value)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = Tracker(QG.getInstance(context))
    }
}
