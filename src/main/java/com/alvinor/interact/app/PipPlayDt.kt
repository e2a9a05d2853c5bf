/*
 * Command holder whose parameters default to time 0, state close and live N; setState_2 returns
 * the same object for chaining, and toJsonStr serializes it with Gson.
 */
package com.alvinor.interact.app

import com.google.gson.Gson

class PipPlayDt : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var id = ""
        var mUrl = ""
        var url = ""
        var time = "0"
        var state = "close"
        var live = "N"

        fun setState_2(state: String) : Parameters {
            this.state = state
            return this
        }

        fun toJsonStr(): String {
            return Gson().toJson(this)
        }

    }
}
