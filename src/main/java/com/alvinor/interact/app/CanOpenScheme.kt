/*
 * Command holder whose parameters carry one scheme string, empty by default.
 */
package com.alvinor.interact.app

class CanOpenScheme : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
         var scheme = ""
    }
}
