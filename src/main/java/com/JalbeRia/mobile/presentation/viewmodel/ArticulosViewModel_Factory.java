/*
 * Creates ArticulosViewModel instances for Dagger from three providers. get draws a repository, an
 * API config manager and a session manager, in that order, and passes them to newInstance, which
 * calls the constructor directly. create and the constructor only store the providers, so no
 * dependency is resolved until get is called.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import com.JalbeRia.mobile.config.ApiConfigManager;
import com.JalbeRia.mobile.config.SessionManager;
import com.JalbeRia.mobile.domain.repository.ArticuloRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticulosViewModel_Factory implements Factory<ArticulosViewModel> {
  private final Provider<ArticuloRepository> articuloRepositoryProvider;

  private final Provider<ApiConfigManager> apiConfigManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ArticulosViewModel_Factory(Provider<ArticuloRepository> articuloRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.articuloRepositoryProvider = articuloRepositoryProvider;
    this.apiConfigManagerProvider = apiConfigManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ArticulosViewModel get() {
    // Each call resolves all three providers again and builds a fresh view model, because this
    // factory keeps no instance of its own.
    return newInstance(articuloRepositoryProvider.get(), apiConfigManagerProvider.get(), sessionManagerProvider.get());
  }

  public static ArticulosViewModel_Factory create(
      Provider<ArticuloRepository> articuloRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ArticulosViewModel_Factory(articuloRepositoryProvider, apiConfigManagerProvider, sessionManagerProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build the view model without
   * providers. The argument order must match the constructor's parameter order.
   */
  public static ArticulosViewModel newInstance(ArticuloRepository articuloRepository,
      ApiConfigManager apiConfigManager, SessionManager sessionManager) {
    return new ArticulosViewModel(articuloRepository, apiConfigManager, sessionManager);
  }
}
