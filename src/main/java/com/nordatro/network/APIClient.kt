package com.nordatro.network

import android.os.Handler
import android.os.Looper
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the API managers. Every endpoint names the absolute APIConstants.BASE_URL; when the
 * system property "nordatro.server" is set (e.g. "http://127.0.0.1:12345"), each request goes to
 * that scheme, host and port instead, with its path kept. Callbacks run on the main looper.
 */
open class APIClient {
    fun getClient(): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val server = System.getProperty("nordatro.server")?.let { HttpUrl.get(it) }
                ?: return@addInterceptor chain.proceed(request)
            chain.proceed(request.newBuilder().url(request.url().newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
        }.build()
        val mainThread = Handler(Looper.getMainLooper())

        return Retrofit.Builder()
            .baseUrl(HttpUrl.get(APIConstants.BASE_URL).resolve("./")!!)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { mainThread.post(it) }
            .build()
    }
}
