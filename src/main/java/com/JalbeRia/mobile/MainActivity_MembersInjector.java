/*
 * Fills MainActivity's apiConfigManager field. injectMembers takes one ApiConfigManager from the
 * provider given at construction and passes it to the static helper, which assigns the field
 * directly. Because of that direct assignment, the field must not be private.
 */
package com.JalbeRia.mobile;

import com.JalbeRia.mobile.config.ApiConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // The provider is held and read again on each injectMembers call, not once at construction.
  private final Provider<ApiConfigManager> apiConfigManagerProvider;

  public MainActivity_MembersInjector(Provider<ApiConfigManager> apiConfigManagerProvider) {
    this.apiConfigManagerProvider = apiConfigManagerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<ApiConfigManager> apiConfigManagerProvider) {
    return new MainActivity_MembersInjector(apiConfigManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Whether each call yields a new or a shared instance depends on the provider's binding scope.
    injectApiConfigManager(instance, apiConfigManagerProvider.get());
  }

  public static void injectApiConfigManager(MainActivity instance,
      ApiConfigManager apiConfigManager) {
    // Being static, this lets a component inject the field without creating an injector object.
    instance.apiConfigManager = apiConfigManager;
  }
}
