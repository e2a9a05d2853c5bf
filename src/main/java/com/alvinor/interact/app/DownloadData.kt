/*
 * Command holder with filename and base64data parameters, both empty by default.
 */
package com.alvinor.interact.app

class DownloadData : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var filename = ""
        var base64data = ""
    }
}
