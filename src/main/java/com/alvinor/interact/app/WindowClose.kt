/*
 * Declares a MakeCallDt subtype that adds no fields or behavior of its own.
 */
package com.alvinor.interact.app

class WindowClose : MakeCallDt() {

}
