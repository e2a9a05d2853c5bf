// Stand-in for the AiDeal SDK's string helpers: MinevelUtil's.
package com.minevel.aideal.ext

import com.minevel.common.MinevelUtil

fun String.encodeToBase64(): String = MinevelUtil.encodeToBase64(this)

fun String.escapeForJavascript(): String = MinevelUtil.escapeForJavascript(this)
