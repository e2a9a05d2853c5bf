/*
 * Logs each HTTP exchange that passes through OkHttp. After the call proceeds, it reads the
 * response body as text and gathers the request method, url, headers and body, then the response
 * headers, code and pretty-printed body. It writes these as two debug entries under the tag
 * retrofit. Reading the body consumes it, so intercept returns a new response rebuilt from the
 * read text with the original content type.
 */
package com.alvinor.interact.retrofit.Interceptor

import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

class LogInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request().newBuilder().build()
        val response: Response = chain.proceed(request)

        // Reads the whole body into memory; a null body becomes the text "null" through toString.
        val rawJson: String = response.body?.string().toString()

        // Request Header 로그 출력
        var header = ""
        for ((first, second) in request.headers) {
            header += "$first : $second\n"
        }

        // Request method 로그 출력
        val method = request.method

        // Request url 로그 출력
        val url = request.url

        // Request body 로그 출력
        val resultBody = bodyToString(request)

        // Response Header 로그 출력
        var header2 = ""
        for ((first, second) in response.headers) {
            header2 += "$first : $second\n"
        }

        Log.d(
            "retrofit",
            "##  request" +
                    "\nRequest Method : $method " +
                    "\nRequest Url : $url " +
                    "\nRequest Header : $header " +
                    "\nRequest Body : $resultBody " +
                    "\n\n----------------------------------------------------------------------\n"
        )
        Log.d(
            "retrofit",
            "## response" +
                    "\ncurrent Thread  : ${Thread.currentThread().name}" +
                    "\nResponse Header : $header2 " +
                    "\nResponse Code : ${response.code}" +
                    "\nResponse Body ${getResponseBody(rawJson)}"
        )

        // The original body was consumed above, so it is rebuilt from the read text
        return response.newBuilder()
            .body(rawJson.toResponseBody(response.body?.contentType()))
            .build()
    }

    private fun getResponseBody(bodyString: String): String{
        return try{
            // Indents the JSON by 4 spaces, then swaps backslashes for quotes and collapses
            // quote-slash pairs; text that is not a JSON object is returned unchanged.
            JSONObject(bodyString).toString(4).replace("\\", "\"").replace("\"/\"","/").replace("\"/","/")
        }catch (e: JSONException){
            bodyString
        }
    }


    private fun bodyToString(request: Request): String {
        return try {
            // Writes the request body into an in-memory buffer and reads it back as UTF-8; with no
            // body nothing is written, so the result is an empty string.
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }catch (e: NullPointerException){
            "did not have body"
        }
    }

}
