package com.alvinor.interact.app

class FileAttach : InterfaceDt() {
    var parameters = Parameters()
    class Parameters {
        var type = ""
        // Read-only, so every request carries a count of "1".
        val count = "1"

    }
}
