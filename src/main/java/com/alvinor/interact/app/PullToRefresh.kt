/*
 * Command holder whose parameters carry one enable string, empty by default.
 */
package com.alvinor.interact.app

class PullToRefresh : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var enable = ""
    }
}
