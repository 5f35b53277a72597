/*
 * Builds the OkHttp client for Dagger from two interceptors. Each get call asks both providers for
 * an instance, the dynamic API interceptor first and the token refresh one second, and passes them
 * to the module's provideOkHttpClient. The result is checked for null before it is returned. The
 * create method only wraps the providers, so no client is built until get runs.
 */
package com.JalbeRia.mobile.di;

import com.JalbeRia.mobile.config.AuthTokenRefreshInterceptor;
import com.JalbeRia.mobile.config.DynamicApiInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<DynamicApiInterceptor> dynamicApiInterceptorProvider;

  private final Provider<AuthTokenRefreshInterceptor> authTokenRefreshInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<DynamicApiInterceptor> dynamicApiInterceptorProvider,
      Provider<AuthTokenRefreshInterceptor> authTokenRefreshInterceptorProvider) {
    this.dynamicApiInterceptorProvider = dynamicApiInterceptorProvider;
    this.authTokenRefreshInterceptorProvider = authTokenRefreshInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so each call returns whatever the module method builds from freshly
    // obtained interceptors.
    return provideOkHttpClient(dynamicApiInterceptorProvider.get(), authTokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<DynamicApiInterceptor> dynamicApiInterceptorProvider,
      Provider<AuthTokenRefreshInterceptor> authTokenRefreshInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(dynamicApiInterceptorProvider, authTokenRefreshInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(DynamicApiInterceptor dynamicApiInterceptor,
      AuthTokenRefreshInterceptor authTokenRefreshInterceptor) {
    // A null from the module method makes this call throw instead of being handed on.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(dynamicApiInterceptor, authTokenRefreshInterceptor));
  }
}
