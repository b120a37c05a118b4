package com.app.lanvabex.api

import com.app.lanvabex.http.RetrofitClient

/**
 * Retrofit requires a base URL ending in "/". Without it, building the client throws.
 */
object ApiUtils {

    /**
     * The private setter limits changes to this object, and nothing shown reassigns it.
     */
    var BASE_URL: String = "https://api.service.example/"
        private set

    /**
     * Each call runs create() again and returns a new proxy, so keep one instance when making
     * repeated calls.
     */
    fun getApiService(): ApiService = RetrofitClient
            .getClient(BASE_URL).create(ApiService::class.java)

    fun getAuthAPIService(): ApiService = RetrofitClient
            .getAuthenticatedClient(BASE_URL).create(ApiService::class.java)

    fun getAuthAPIService1(): ApiService = RetrofitClient
            .getAuthenticatedClient(BASE_URL).create(ApiService::class.java)

    fun getAuthAPISales(): ApiService = RetrofitClient
            .getAuthenticatedClient(BASE_URL).create(ApiService::class.java)

    fun getAuthAPISales3(): ApiService = RetrofitClient
            .getAuthenticatedClient(BASE_URL).create(ApiService::class.java)
}
