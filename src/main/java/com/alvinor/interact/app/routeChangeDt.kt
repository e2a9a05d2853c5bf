/*
 * Carries a route change from fromUrl to toUrl; enableInappCmp starts as true.
 */
package com.alvinor.interact.app

class routeChangeDt : InterfaceDt() {
    var parameters: Parameters = Parameters()

    class Parameters {
        var toUrl = ""
        var fromUrl = ""
        var enableInappCmp =
            true
    }
}
