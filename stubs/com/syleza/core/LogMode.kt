// Stand-in for the AIQUA SDK's log modes.
package com.syleza.core

enum class LogMode {
    DEBUG,
}
