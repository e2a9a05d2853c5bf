/*
 * Command holder whose parameters carry one status string, empty by default.
 */
package com.alvinor.interact.app

class ContentStatus : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var status = ""
    }
}
