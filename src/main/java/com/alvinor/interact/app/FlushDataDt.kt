/*
 * Command holder whose parameters carry one type string, empty by default.
 */
package com.alvinor.interact.app

class FlushDataDt : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var type = ""
    }
}
