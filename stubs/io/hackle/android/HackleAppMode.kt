// Stand-in for the Hackle SDK's app modes.
package io.hackle.android

enum class HackleAppMode {
    NATIVE,
    WEB_VIEW_WRAPPER,
}
