/*
 * Exposes KeyModule.provide to Dagger as a factory of Boolean, so get always returns true. create
 * hands out one shared instance that is held in a nested holder class.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import dagger.internal.Factory;

public final class ArticulosViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArticulosViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArticulosViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is loaded on the first create call, so the shared instance is built once and needs
   * no locking.
   */
  private static final class InstanceHolder {
    private static final ArticulosViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArticulosViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
