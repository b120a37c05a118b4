package com.app.trackman.api

import com.app.trackman.http.RetrofitClient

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
     * Each read calls create() again and returns a new proxy, so keep one instance when making
     * repeated calls.
     */
    val apiService: ApiService
        get() = RetrofitClient
            .getClient(BASE_URL).create(ApiService::class.java)

    val authAPIService: ApiService
        get() = RetrofitClient
            .getAuthenticatedClient(BASE_URL).create(ApiService::class.java)

    val authAPIService1: ApiService
        get() = RetrofitClient
            .getAuthenticatedClient1(BASE_URL).create(ApiService::class.java)

    val authAPISales: ApiService
        get() = RetrofitClient
            .getAuthenticatedClient2(BASE_URL).create(ApiService::class.java)

    val authAPISales3: ApiService
        get() = RetrofitClient
            .getAuthenticatedClient3(BASE_URL).create(ApiService::class.java)
}
