/*
 * Calls to get and post queue Request objects, and one worker thread started in the constructor
 * runs them one at a time in arrival order. Each Request builds an HttpRequest2, applies timeouts
 * and params as headers, executes it, and maps the result to onResponse or onError. Results pass
 * through deliver, which runs them on the supplied executor, or inline on the worker thread when
 * there is none. On Android 7.1 and lower, a certificate path failure is retried once with a
 * fallback SSL socket factory.
 */
package com.minevel.common.rest

import android.os.Build
import android.util.Log
import com.minevel.aiqua.sdk.internal.HttpRequest2
import com.minevel.aiqua.sdk.internal.HttpResponse2
import com.minevel.common.rest.HttpClient.HttpStatusException
import com.minevel.common.rest.HttpClient.UnknownResponseException
import com.minevel.common.ssl.SslCompat
import java.io.IOException
import java.net.MalformedURLException
import java.security.cert.CertPathValidatorException
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONException
import org.json.JSONObject

class RequestDispatcher(private val executor: Executor? = null) : HttpClient {

  companion object {
    private val TAG = HttpClient::class.simpleName

    /**
     * take() blocks until a request arrives and does not return null, so this loop lasts as long
     * as the thread. Exceptions from execute are caught here, so one failing request does not stop
     * later ones.
     */
    private fun processQueue(dispatcher: RequestDispatcher) {
      var request: Request? = dispatcher.requests.take()
      while (request != null) {
        try {
          Log.d(TAG, "Making request: ${request.method} ${request.url}")
          request.execute()
        } catch (tr: Throwable) {
          Log.e(TAG, "Failed to request: ${request.method} ${request.url}", tr)
          // Capture the failed request so a delayed callback is not sent to the next one
          val failedRequest = request
          dispatcher.deliver(RequestErrorTask({ failedRequest }, tr))
        }

        Log.d(TAG, "Taking next session...")
        request = dispatcher.requests.take()
      }
    }

    private fun postResult(dispatcher: RequestDispatcher, func: () -> Unit) = dispatcher.deliver(func)

    private fun runTask(func: () -> Unit) {
      func()
    }
  }

  private val requests = LinkedBlockingQueue<Request>()

  /**
   * Each dispatcher instance starts its own worker thread, which consumes the requests queue.
   */
  init {
    Thread {
      processQueue(this)
    }.also {
      it.name = TAG
    }.start()
  }

  /**
   * Used as the function passed to deliver; invoking it calls the request's onError with the
   * captured throwable.
   */
  private class RequestErrorTask(private val request: () -> Request?, private val e: Throwable) : () -> Unit {
    override fun invoke() {
      reportError()
    }

    fun reportError() {
      request()!!.onError(e)
    }
  }

  private inner class Request(
    val method: String,
    val url: String,
    private val params: Map<String, String>?,
    private val body: JSONObject?,
    val onResponse: (JSONObject?, Map<String, String>) -> Unit,
    val onError: (Throwable) -> Unit,
    private val connectTimeout: Int?,
    private val readTimeout: Int?
  ) {

    /**
     * Limits the TLS fallback to a single retry for each Request.
     */
    private var retried = false

    fun execute(request: HttpRequest2? = null) {
      // A retry passes its existing HttpRequest2 back in, so the fallback socket factory stays
      // set. Otherwise the request is a JSON POST when a body exists, and a GET when it does not.
      val httpRequest = request ?: body?.let {
        HttpRequest2.post(url, it).addHeader("Content-Type", "application/json")
      } ?: HttpRequest2.get(url)

      connectTimeout?.let {
        httpRequest.setConnectTimeout(it)
      }

      readTimeout?.let {
        httpRequest.setReadTimeout(it)
      }

      // Params are sent as request headers, not as query parameters.
      params?.run {
        for (key in keys)
          httpRequest.addHeader(key, get(key))
      }

      val resp = httpRequest.execute()
      when {
        // A status of -1 is treated as a failure whose body names an exception type. Recognized
        // names become that exception; any other body becomes an UnknownResponseException.
        resp.statusCode == -1 -> {
          val exception = resp.body.toException()
          if (exception == null) {
            Log.e(TAG, "Unknown error: ${resp.body}")
            postResult(this@RequestDispatcher) { onError(UnknownResponseException(resp.body)) }
          } else {
            // When a retry happens, the nested execute delivers its own result, so nothing is
            // posted here.
            if (!retryWithFallbackTls(exception, httpRequest)) {
              postResult(this@RequestDispatcher) { onError(exception) }
            }
          }
        }
        // Any status other than 200 is an error, so a 204 becomes HttpStatusException(204, body).
        resp.statusCode != 200 -> {
          Log.e(TAG, "Unexpected HTTP status: ${resp.statusCode} ${resp.body}")
          postResult(this@RequestDispatcher) { onError(HttpStatusException(resp.statusCode, resp.body)) }
        }
        // A blank 200 body still counts as success, with null passed as the JSON.
        resp.body.isNullOrBlank() -> {
          postResult(this@RequestDispatcher) { onResponse(null, resp.headerValues) }
        }
        else -> {
          // A 200 body that exactly matches one of the recognized exception names is also reported
          // as an error.
          val exception = resp.body.toException()
          if (exception != null) {
            postResult(this@RequestDispatcher) { onError(exception) }
          } else {
            try {
              val json = JSONObject(resp.body)
              postResult(this@RequestDispatcher) { onResponse(json, resp.headerValues) }
            } catch (e: JSONException) {
              Log.e(TAG, "Invalid JSON response: ${resp.body}")
              postResult(this@RequestDispatcher) { onError(e) }
            }
          }
        }
      }
    }

    private fun retryWithFallbackTls(e: Throwable, httpRequest: HttpRequest2): Boolean {
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && e is CertPathValidatorException && !retried) {
        retried = true
        httpRequest.setSSLSocketFactory2(SslCompat.fallbackSocketFactory())
        execute(httpRequest)
        return true
      }

      return false
    }

    // HttpURLConnection gives each header as a list of values, and the status line under a null key
    private val HttpResponse2.headerValues: Map<String, String>
      get() = headers.orEmpty().entries.filter { it.key != null }
        .associate { (name, values) -> name.toString() to ((values as? List<*>)?.joinToString(", ") ?: values.toString()) }

    /**
     * Matches exact names only and returns fresh instances without messages; any other string, or
     * null, gives null.
     */
    private fun String?.toException(): Throwable? {
      return when (this) {
        "OutOfMemoryError" -> {
          OutOfMemoryError()
        }
        "IOException" -> {
          IOException()
        }
        "MalformedURLException" -> {
          MalformedURLException()
        }
        "CertPathValidatorException" -> {
          CertPathValidatorException()
        }
        else -> null
      }
    }
  }

  /**
   * Exceptions from the executor, or from a callback run inline, are logged and swallowed so the
   * worker thread keeps going.
   */
  private fun deliver(func: () -> Unit) {
    try {
      executor?.execute { runTask(func) } ?: run { func() }
    } catch (tr: Throwable) {
      Log.e(TAG, "Failed to dispatch result.", tr)
    }
  }

  override fun get(
    url: String,
    params: Map<String, String>?,
    response: (JSONObject?, Map<String, String>) -> Unit,
    error: (Throwable) -> Unit,
    connectTimeout: Int?,
    readTimeout: Int?
  ) {
    // offer on this unbounded queue returns at once; the worker thread performs the request later.
    requests.offer(Request("GET", url, params, null, response, error, connectTimeout, readTimeout))
  }

  override fun post(
    url: String,
    params: Map<String, String>?,
    body: JSONObject?,
    response: (JSONObject?, Map<String, String>) -> Unit,
    error: (Throwable) -> Unit,
    connectTimeout: Int?,
    readTimeout: Int?
  ) {
    requests.offer(Request("POST", url, params, body, response, error, connectTimeout, readTimeout))
  }
}
