/*
 * Carries a key string and a data string, both empty until assigned.
 */
package com.alvinor.interact.app

class WebStoreDt : InterfaceDt() {

    var parameters: Parameters = Parameters()

    class Parameters {
        var key = ""
        var data = ""
    }
}
