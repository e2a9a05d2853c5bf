/*
 * Builds Retrofit instances over OkHttp clients that log each call at BASIC level. The no-argument
 * getInstance creates one shared instance for Constants.API_URL on first use, with a lenient Gson
 * converter, and reuses it afterward. The url overload builds a fresh instance on every call and
 * registers the scalars converter before Gson, so Retrofit tries scalars first.
 */
package com.alvinor.interact.retrofit

import com.google.gson.GsonBuilder
import com.alvinor.consts.Constants
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {

    private var instance: Retrofit? = null

    fun getInstance(): Retrofit {
        if (instance == null) {
            val gson = GsonBuilder().run {
                // Lenient mode lets Gson accept malformed JSON, such as unquoted names.
                setLenient()
                create()
            }

            instance = Retrofit.Builder()
                .baseUrl(Constants.API_URL)
                .client(getHttpClient(getCustomLogger()))
                .addConverterFactory(GsonConverterFactory.create(gson)) // gson library
                .build()
        }

        return instance!!
    }

    fun getInstance(url: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(getHttpClient(getCustomLogger()))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    // 통신 Log 관련 Interceptor
    private fun getHttpClient(newLogInterceptor: Interceptor? = null): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val interceptor = HttpLoggingInterceptor()
        // BASIC level logs only request and response lines, without headers or bodies.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        builder.addInterceptor(interceptor)
        // getCustomLogger returns null, so only the logging interceptor is added; a non-null one
        // would run after it.
        newLogInterceptor?.let {
            builder.addInterceptor(it)
        }

        return builder.build()
    }

    private fun getCustomLogger(): Interceptor? {
        return null
    }
}
