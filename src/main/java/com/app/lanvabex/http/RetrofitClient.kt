/*
 * There are two OkHttp clients. The authenticated one is derived from the plain one with
 * newBuilder, so both share its connection pool, and the redirect runs before the Authorization
 * header is added. Each getter builds a new Retrofit with Gson conversion and RxJava 2 call
 * adapters for the given base URL.
 */
package com.app.lanvabex.http

import com.app.lanvabex.data.AppPref
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit clients. The authenticated ones send the signed-in user's bearer token.
 * When the system property "api.url" is set, every request goes to that address instead, with its
 * path and query kept.
 */
object RetrofitClient {

    private val redirect = Interceptor { chain ->
        val apiUrl = System.getProperty("api.url")
        val request = chain.request()
        if (apiUrl.isNullOrEmpty()) {
            chain.proceed(request)
        } else {
            // HttpUrl.get throws IllegalArgumentException when the property is not a valid http or
            // https URL, and the call then fails with that exception.
            val target = HttpUrl.get(apiUrl)
            // Only the scheme, host and port are swapped. A request for /v1/users?id=3 keeps that
            // path and query, and a path inside the property is dropped. A property with scheme
            // http and no port gives port 80.
            chain.proceed(request.newBuilder().url(request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build())
        }
    }

    private val authorize = Interceptor { chain ->
        val bearer = AppPref.UserInfo.token?.bearer
        val request = chain.request()
        if (bearer == null) chain.proceed(request)
        else chain.proceed(request.newBuilder().header("Authorization", bearer).build())
    }

    /**
     * Because of lazy, each client is built on first use and then reused by every Retrofit created
     * here.
     */
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().addInterceptor(redirect).build() }

    private val authenticatedClient: OkHttpClient by lazy {
        client.newBuilder().addInterceptor(authorize).build()
    }

    private fun build(baseUrl: String, httpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun getClient(baseUrl: String): Retrofit = build(baseUrl, client)

    fun getAuthenticatedClient(baseUrl: String): Retrofit = build(baseUrl, authenticatedClient)
}
