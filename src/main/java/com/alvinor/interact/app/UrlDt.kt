/*
 * Carries a url parameter; msg is a val, so it always stays an empty string.
 */
package com.alvinor.interact.app

class UrlDt : InterfaceDt() {

    var parameters: Parameters = Parameters()

    class Parameters {
        var url = ""
        val msg = ""
    }
}
