/*
 * Gson type token that keeps the list's element type, which erasure would otherwise drop.
 */
package com.alvinor.ui

import com.google.gson.reflect.TypeToken
import com.alvinor.data.vo.RecentViewedProductsResponse
import java.util.ArrayList

internal class RecentProductsTypeToken : TypeToken<ArrayList<RecentViewedProductsResponse>>()
