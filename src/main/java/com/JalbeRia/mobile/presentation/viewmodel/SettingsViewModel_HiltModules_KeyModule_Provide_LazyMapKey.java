package com.JalbeRia.mobile.presentation.viewmodel;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name behind the @LazyClassKey of SettingsViewModel_HiltModules's provide(); the
 * generated component reads lazyClassKeyName from it.
 */
@IdentifierNameString
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.JalbeRia.mobile.presentation.viewmodel.SettingsViewModel";

  @KeepFieldType
  static SettingsViewModel keepFieldType;
}
