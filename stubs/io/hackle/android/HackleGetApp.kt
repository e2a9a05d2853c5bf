// Stand-in for the Hackle SDK's `Hackle.getApp()` accessor.
package io.hackle.android

fun Hackle.getApp(): HackleApp = HackleApp.getInstance()
