/*
 * Command holder with seq and message parameters, both empty by default.
 */
package com.alvinor.interact.app

class MessageDt : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var seq = ""
        var message = ""
    }
}
