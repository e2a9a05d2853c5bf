/*
 * Wraps one string flag, useYn, in a Parameters object; it stays empty until set.
 */
package com.alvinor.interact.app

class UseDt : InterfaceDt() {

    var parameters: Parameters = Parameters()

    class Parameters {
        var useYn: String = ""
    }
}
