/*
 * Gives JalbeRiaApiService over an OkHttpClient whose interceptor never calls chain.proceed. Each
 * request is answered on the spot with reply's text for its URL, which is parsed by the app's own
 * Gson from NetworkModule.
 */
package com.JalbeRia.mobile.testing

import com.JalbeRia.mobile.config.ApiConfig
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.JalbeRia.mobile.di.NetworkModule
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The app's API whose every reply (200) is canned in an interceptor, so no request leaves the process. */
fun cannedApi(reply: (HttpUrl) -> String): JalbeRiaApiService {
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
            .code(200).message("OK").body(reply(chain.request().url).toResponseBody()).build()
    }.build()
    // The bootstrap URL only lets Retrofit resolve relative paths; no connection is made to it.
    return Retrofit.Builder().baseUrl(ApiConfig.RETROFIT_BOOTSTRAP_URL).client(client)
        .addConverterFactory(GsonConverterFactory.create(NetworkModule.provideGson())).build()
        .create(JalbeRiaApiService::class.java)
}
