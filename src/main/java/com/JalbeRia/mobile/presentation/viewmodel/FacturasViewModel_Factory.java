/*
 * Creates FacturasViewModel instances for Dagger from providers of an invoice repository, an API
 * config manager and a session manager. get resolves them in that order and forwards them to
 * newInstance, which calls the constructor directly. Storing providers defers every lookup until
 * get is called.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import com.JalbeRia.mobile.config.ApiConfigManager;
import com.JalbeRia.mobile.config.SessionManager;
import com.JalbeRia.mobile.domain.repository.FacturaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacturasViewModel_Factory implements Factory<FacturasViewModel> {
  private final Provider<FacturaRepository> facturaRepositoryProvider;

  private final Provider<ApiConfigManager> apiConfigManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public FacturasViewModel_Factory(Provider<FacturaRepository> facturaRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.facturaRepositoryProvider = facturaRepositoryProvider;
    this.apiConfigManagerProvider = apiConfigManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public FacturasViewModel get() {
    // Every call resolves the providers again and yields a new view model, because no instance is
    // kept here.
    return newInstance(facturaRepositoryProvider.get(), apiConfigManagerProvider.get(), sessionManagerProvider.get());
  }

  public static FacturasViewModel_Factory create(
      Provider<FacturaRepository> facturaRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new FacturasViewModel_Factory(facturaRepositoryProvider, apiConfigManagerProvider, sessionManagerProvider);
  }

  /**
   * Serves callers that already hold the dependencies. The arguments are passed by position to the
   * constructor without checks, so their order must match its parameters.
   */
  public static FacturasViewModel newInstance(FacturaRepository facturaRepository,
      ApiConfigManager apiConfigManager, SessionManager sessionManager) {
    return new FacturasViewModel(facturaRepository, apiConfigManager, sessionManager);
  }
}
