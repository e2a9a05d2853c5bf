/*
 * Builds the networking stack for the backend API in layers: a header interceptor, an OkHttp
 * client that wraps it, and a Retrofit implementation of ApiService on top of that client. The
 * interceptor adds JSON content type, platform, OS version and app version headers to each
 * request. There are two service types: one converts bodies with a Gson instance that maps String
 * fields between JSON null and the empty string, and the other passes bodies through the scalars
 * converter. getService and getRawService each return one cached instance built on first use,
 * while calling a provide method directly builds a new object every time.
 */
package com.alvinor.api

import android.text.TextUtils
import app.core.api.ApiService
import app.core.common.AppConfig
import app.core.util.DeviceInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

class ApiModule {
    companion object {
        fun provideInterceptor(): Interceptor {
            // header replaces any Content-Type the request already has, but addHeader appends, so
            // a request that already carries a platform header would send two of them.
            return Interceptor { chain ->
                val newRequest: Request = chain.request().newBuilder()
                    .header("Content-Type", "application/json")
                    .addHeader("platform", "aos")
                    .addHeader("osversion", DeviceInfo.getDeviceOSVersion())
                    .addHeader("appversion", DeviceInfo.getAppVersion())
                    .build()
                chain.proceed(newRequest)
            }
        }

        fun provideOkHttpClient(interceptor: Interceptor): OkHttpClient {
            val httpLoggingInterceptor = HttpLoggingInterceptor()

            // OkHttp applies these limits only to enqueued asynchronous calls, so a fifth
            // concurrent enqueue to the same host waits in the queue until one of the first four
            // finishes.
            val dispatcher = Dispatcher().apply {
                maxRequests = 30
                maxRequestsPerHost = 4
            }

            // One 60-second value is shared by the connect, write and read timeouts.
            val time = 60L

            // Application interceptors run in the order they are added, so the logging interceptor
            // sees each request before the header interceptor adds its headers.
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                .connectTimeout(time, TimeUnit.SECONDS)
                .writeTimeout(time, TimeUnit.SECONDS)
                .readTimeout(time, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(interceptor)

            return builder.build()
        }

        fun provideApiService(okHttpClient: OkHttpClient): ApiService {
            // serializeNulls writes null fields as JSON null, except String fields, which
            // StringAdapter writes as an empty string; setLenient lets the reader accept JSON that
            // strict parsing would reject.
            val gsonBuilder = GsonBuilder()
                .registerTypeAdapterFactory(StringAdapterFactory<Any>())
                .serializeNulls()
                .setLenient()
            val gson: Gson = gsonBuilder.create()

            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(AppConfig.constBaseURL)
                .client(okHttpClient)
                .build()
                .create(ApiService::class.java)
        }

        /**
         * The scalars converter passes String and primitive bodies through unparsed, for endpoints
         * whose response is used as raw text.
         */
        fun provideRawApiService(okHttpClient: OkHttpClient): ApiService {
            return Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(AppConfig.constBaseURL)
                .client(okHttpClient)
                .build()
                .create(ApiService::class.java)
        }

        fun getService(): ApiService {
            return serviceLazy.value
        }

        fun getRawService(): ApiService {
            return rawServiceLazy.value
        }

        /**
         * Kotlin's default lazy is synchronized, so threads that race on the first getService call
         * still get a single shared instance.
         */
        private val serviceLazy = lazy {
            val interceptor = provideInterceptor()
            val okHttpClient = provideOkHttpClient(interceptor)
            provideApiService(okHttpClient)
        }

        /**
         * This holder builds its own interceptor and client, so the raw service does not share a
         * dispatcher or connection pool with the Gson service.
         */
        private val rawServiceLazy = lazy {
            val interceptor = provideInterceptor()
            val okHttpClient = provideOkHttpClient(interceptor)
            provideRawApiService(okHttpClient)
        }
    }

    /**
     * Returning null for every type other than exactly String makes Gson fall back to its normal
     * adapters, so an Int field, for example, is left alone.
     */
    class StringAdapterFactory<T> : TypeAdapterFactory {
        override fun <T : Any?> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
            val rawType: Class<T> = type.rawType as Class<T>
            return if (rawType != String::class.java) {
                null
            } else {
                @Suppress("UNCHECKED_CAST")
                return StringAdapter() as TypeAdapter<T>
            }
        }
    }

    class StringAdapter : TypeAdapter<String>() {
        /**
         * A JSON null becomes "", so String fields never receive null from this adapter;
         * nextString also accepts a number token and returns its text, so 42 reads as "42".
         */
        override fun read(`in`: JsonReader): String {
            if (`in`.peek() == JsonToken.NULL) {
                `in`.nextNull()
                return ""
            }
            return `in`.nextString()
        }

        /**
         * Null and the empty string both produce "", so a null String field is never written as
         * JSON null, even with serializeNulls set.
         */
        override fun write(writer: JsonWriter, value: String?) {
            if (TextUtils.isEmpty(value)) {
                writer.value("")
                return
            }
            writer.value(value)
        }
    }
}
