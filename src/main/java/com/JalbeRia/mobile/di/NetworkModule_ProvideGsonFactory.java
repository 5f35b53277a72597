/*
 * Dagger factory for Gson. Both get() and the static provideGson() delegate to
 * NetworkModule.provideGson, and Dagger's precondition check fails if it returns null. The factory
 * itself is one shared instance, created lazily through InstanceHolder.
 */
package com.JalbeRia.mobile.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no state, so every create() returns the same instance.
 */
public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static NetworkModule_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGson());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideGsonFactory INSTANCE = new NetworkModule_ProvideGsonFactory();
  }
}
