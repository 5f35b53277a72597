/*
 * Registers FacturasViewModel with Hilt's view-model map. BindsModule binds the class as a
 * ViewModel under a lazy class key, and KeyModule adds that same key to the key set.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FacturasViewModel_HiltModules {
  private FacturasViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FacturasViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FacturasViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only records that the key exists. The map entry for the view model comes from
     * binds.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FacturasViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
