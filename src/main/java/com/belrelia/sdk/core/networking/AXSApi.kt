/*
 * Blocking JSON-over-HTTP client: one call builds the request, sends it and parses the reply into
 * the given type with Gson.
 */
package com.belrelia.sdk.core.networking

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.*
import okhttp3.RequestBody.Companion.toRequestBody

class AXSApi(val baseUrl: String) {
    private val client = OkHttpClient()
    private val gson = Gson()

    fun <T> request(path: String, type: Class<T>, token: String? = null, body: Any? = null): T {
        val builder = Request.Builder().url(baseUrl + path)
        if (token != null) builder.header("Authorization", "Bearer $token")
        if (body != null) builder.post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
        client.newCall(builder.build()).execute().use {
            // Non-2xx replies throw IllegalStateException, e.g. "orders: HTTP 401".
            check(it.isSuccessful) { "$path: HTTP ${it.code}" }
            return gson.fromJson(it.body!!.charStream(), type)
        }
    }
}
