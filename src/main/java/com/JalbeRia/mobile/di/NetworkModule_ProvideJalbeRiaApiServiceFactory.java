/*
 * Supplies the API service to Dagger by taking a Retrofit from its provider on each get call and
 * passing it to the module's provideJalbeRiaApiService. The static helpers let a component either
 * wrap a Retrofit provider or call the module method directly.
 */
package com.JalbeRia.mobile.di;

import com.JalbeRia.mobile.data.remote.JalbeRiaApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideJalbeRiaApiServiceFactory implements Factory<JalbeRiaApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideJalbeRiaApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public JalbeRiaApiService get() {
    return provideJalbeRiaApiService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideJalbeRiaApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideJalbeRiaApiServiceFactory(retrofitProvider);
  }

  public static JalbeRiaApiService provideJalbeRiaApiService(Retrofit retrofit) {
    // A null returned by the module method makes this call throw, so callers never receive a null
    // service.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJalbeRiaApiService(retrofit));
  }
}
