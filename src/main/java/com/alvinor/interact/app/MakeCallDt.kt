/*
 * Open command holder whose parameters carry one data string, empty by default.
 */
package com.alvinor.interact.app

open class MakeCallDt : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var data = ""
    }
}
