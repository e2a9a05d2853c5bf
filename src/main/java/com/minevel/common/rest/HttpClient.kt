/*
 * Defines a callback-based HTTP contract: get and post take a URL, a params map and optional
 * timeouts, and report either a JSON body with headers or a throwable. The two nested exceptions
 * describe a non-success status and an unrecognized response.
 */
package com.minevel.common.rest

import org.json.JSONObject

interface HttpClient {
  class HttpStatusException(val statusCode: Int, val status: String) : Exception("$statusCode $status")
  class UnknownResponseException(message: String) : Exception(message)

  fun get(
    url: String,
    params: Map<String, String>?,
    response: (JSONObject?, Map<String, String>) -> Unit,
    error: (Throwable) -> Unit,
    connectTimeout: Int? = null,
    readTimeout: Int? = null
  )

  fun post(
    url: String,
    params: Map<String, String>?,
    body: JSONObject?,
    response: (JSONObject?, Map<String, String>) -> Unit,
    error: (Throwable) -> Unit,
    connectTimeout: Int? = null,
    readTimeout: Int? = null
  )

}
