/*
 * Command holder with tel and contents parameters, both empty by default.
 */
package com.alvinor.interact.app

class SendSMSDt : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var tel = ""
        var contents = ""
    }
}
