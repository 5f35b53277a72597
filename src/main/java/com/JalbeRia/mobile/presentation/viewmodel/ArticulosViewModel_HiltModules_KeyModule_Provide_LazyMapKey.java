package com.JalbeRia.mobile.presentation.viewmodel;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name behind the @LazyClassKey of ArticulosViewModel_HiltModules's provide(); the
 * generated component reads lazyClassKeyName from it.
 */
@IdentifierNameString
public final class ArticulosViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.JalbeRia.mobile.presentation.viewmodel.ArticulosViewModel";

  @KeepFieldType
  static ArticulosViewModel keepFieldType;
}
