/*
 * Wraps the search word entries in a mutable java.util.ArrayList.
 */
package com.alvinor.data.vo

import java.util.ArrayList

data class HomeSearchWordItem(
        val list:ArrayList<HomeSearchWord>
)
