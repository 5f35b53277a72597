/*
 * Builds the HTTP stack as Dagger singletons: Gson and the OkHttpClient feed Retrofit, and
 * Retrofit creates the API service, so every injected JalbeRiaApiService shares one client, one
 * connection pool and one interceptor chain.
 */
package com.JalbeRia.mobile.di

import com.JalbeRia.mobile.config.ApiConfig
import com.JalbeRia.mobile.config.AuthTokenRefreshInterceptor
import com.JalbeRia.mobile.config.DynamicApiInterceptor
import com.JalbeRia.mobile.data.remote.JalbeRiaApiService
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object NetworkModule {
    
    /**
     * Lenient mode lets Gson accept loosely formed JSON instead of throwing on it.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .setLenient()
        .create()

    /**
     * Interceptors run in the order added, so each request passes dynamicApiInterceptor before
     * authTokenRefreshInterceptor; the write timeout is fixed at 15 seconds, not read from
     * ApiConfig.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        dynamicApiInterceptor: DynamicApiInterceptor,
        authTokenRefreshInterceptor: AuthTokenRefreshInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(ApiConfig.DEFAULT_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(ApiConfig.DEFAULT_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(dynamicApiInterceptor)
        .addInterceptor(authTokenRefreshInterceptor)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Retrofit requires a base URL, and relative endpoint paths resolve against it.
     */
    @Provides
    @Singleton
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        gson: Gson
    ): Retrofit = Retrofit.Builder()
        .baseUrl(ApiConfig.RETROFIT_BOOTSTRAP_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    fun provideJalbeRiaApiService(
        retrofit: Retrofit
    ): JalbeRiaApiService = retrofit.create(JalbeRiaApiService::class.java)
}
