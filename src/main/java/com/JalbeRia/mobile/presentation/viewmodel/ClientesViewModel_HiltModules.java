/*
 * Registers ClientesViewModel with Hilt's view-model map. BindsModule binds the class as a
 * ViewModel under a lazy class key, and KeyModule contributes the same key to the key set.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientesViewModel_HiltModules {
  private ClientesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClientesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClientesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean only records that the key exists. The true value carries no other meaning, and
     * the map entry itself comes from binds.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ClientesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
