/*
 * Base record pairing a command code with its data string, both empty by default.
 */
package com.alvinor.interact.app

open class InterfaceDt(var command: String = "", var data: String = "")
