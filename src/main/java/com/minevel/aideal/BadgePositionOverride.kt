/*
 * Maps badge position strings to three fixed corners, a DEFAULT, or free x/y coordinates, and back
 * again; any string that is not recognised parses to DEFAULT.
 */
package com.minevel.aideal

sealed class BadgePositionOverride {
    companion object {
        fun fromString(badgePosition: String) : BadgePositionOverride {
            return when(badgePosition) {
                "right_top" -> TopRight
                "left_bottom" -> BottomLeft
                "right_bottom" -> BottomRight
                else -> DEFAULT
            }
        }
    }

    override fun toString() : String {
        // Not a round trip: DEFAULT prints "left_bottom", which parses back as BottomLeft, and
        // Custom prints "Custom", which parses to DEFAULT and loses its coordinates.
        return when(this) {
            is TopRight -> "right_top"
            is BottomLeft -> "left_bottom"
            is BottomRight -> "right_bottom"
            is DEFAULT -> "left_bottom"
            is Custom -> "Custom"
        }
    }
    object TopRight : BadgePositionOverride()
    object BottomLeft : BadgePositionOverride()
    object BottomRight : BadgePositionOverride()
    object DEFAULT : BadgePositionOverride()
    class Custom(val x: Float, val y: Float) : BadgePositionOverride()
}
