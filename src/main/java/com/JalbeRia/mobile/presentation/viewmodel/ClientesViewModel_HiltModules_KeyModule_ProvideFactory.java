/*
 * Wraps ClientesViewModel_HiltModules.KeyModule.provide as a Dagger factory of Boolean. create
 * always returns one shared instance, and get always yields true.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import dagger.internal.Factory;

public final class ClientesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded on the first create call, so the single instance is built once and
   * needs no locking.
   */
  private static final class InstanceHolder {
    private static final ClientesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
