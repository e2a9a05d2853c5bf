/*
 * Creates ApiInterface proxies from RetrofitClient, either default or for a given base URL,
 * running create on every call.
 */
package com.alvinor.interact.retrofit.api

import com.alvinor.interact.retrofit.RetrofitClient

object ApiService {

    fun getRequest(): ApiInterface {
        return RetrofitClient.getInstance().create(ApiInterface::class.java)
    }

    fun getRequest(url: String): ApiInterface {
        return RetrofitClient.getInstance(url).create(ApiInterface::class.java)
    }
}
