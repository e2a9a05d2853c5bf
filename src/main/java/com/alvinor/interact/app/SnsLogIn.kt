/*
 * Carries login parameters: the sns name, an action and an access token, all empty by default.
 */
package com.alvinor.interact.app

class SnsLogIn : InterfaceDt() {

    var parameters: Parameters = Parameters()

    class Parameters {
        var sns = ""
        var action = ""
        var accessToken = ""
    }
}
