/*
 * Exposes CuentasPorCobrarViewModel_HiltModules.KeyModule.provide as a Dagger factory of Boolean.
 * create returns one shared instance from a nested holder, and get always returns true.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import dagger.internal.Factory;

public final class CuentasPorCobrarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CuentasPorCobrarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CuentasPorCobrarViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create call, so the instance is created once
   * without explicit synchronization.
   */
  private static final class InstanceHolder {
    private static final CuentasPorCobrarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CuentasPorCobrarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
