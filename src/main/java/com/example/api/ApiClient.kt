/*
 * Builds two Retrofit clients for the same ApiService interface, one on a primary base URL and one
 * on a fallback base URL. Both share one OkHttp client with 30-second connect, read and write
 * timeouts and debug-only body logging. Each service is created lazily on first access, and a set
 * school.api.url system property replaces both base URLs.
 */
package com.example.api

import com.example.BuildConfig
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    const val PRIMARY_BASE_URL = "https://primary.example/"
    const val FALLBACK_BASE_URL = "https://fallback.example/"

    /**
     * The system property school.api.url, when set (e.g. "http://127.0.0.1:8080/"), points both
     * services at that server instead of the URLs above.
     */
    private val baseUrlSetting: String? = System.getProperty("school.api.url")

    /**
     * Bodies carry passwords and photos, so only a debug build logs them.
     */
    private val logger = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    private val client = OkHttpClient.Builder()
        .addInterceptor(logger)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The system property is read when the object initializes, but Retrofit is built only on first
     * use. Retrofit's baseUrl needs a URL that ends with a slash.
     */
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrlSetting ?: PRIMARY_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    val fallbackApiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrlSetting ?: FALLBACK_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
