// Stand-in for the Hackle SDK configuration.
package io.hackle.android

class HackleConfig private constructor(val mode: HackleAppMode) {
    class Builder {
        private var mode = HackleAppMode.NATIVE

        fun mode(mode: HackleAppMode) = apply { this.mode = mode }

        fun build() = HackleConfig(mode)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
