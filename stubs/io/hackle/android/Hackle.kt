// Stand-in for the Hackle SDK entry object and its `Hackle.app` accessor.
package io.hackle.android

object Hackle

val Hackle.app: HackleApp
    get() = HackleApp.getInstance()
