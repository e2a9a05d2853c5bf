package com.alvinor.interact.app

class FileAttach : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var type = ""
        // Read-only in Kotlin; Gson still sets it from the page's JSON, "1" when absent.
        val count = "1"

    }
}
