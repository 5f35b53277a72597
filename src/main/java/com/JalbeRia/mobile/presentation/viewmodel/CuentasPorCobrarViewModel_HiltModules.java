/*
 * Registers CuentasPorCobrarViewModel with Hilt's view-model map. BindsModule binds the class into
 * the ViewModel map under a lazy class key, and KeyModule adds the matching key to the key set
 * that lists the registered view models.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CuentasPorCobrarViewModel_HiltModules {
  private CuentasPorCobrarViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CuentasPorCobrarViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CuentasPorCobrarViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value marks the key as present. The ViewModel binding itself comes from binds.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CuentasPorCobrarViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
