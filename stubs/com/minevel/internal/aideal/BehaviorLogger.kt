// Stand-in for the AiDeal SDK's behaviour log target: receives scroll positions.
package com.minevel.internal.aideal

interface BehaviorLogger {
    fun onScroll(scrollRange: Int, width: Int, offset: Int)
}
