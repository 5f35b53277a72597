/*
 * Creates CuentasPorCobrarViewModel instances for Dagger from providers of a receivables
 * repository, an API config manager and a session manager. get resolves the three in that order
 * and passes them to newInstance, which calls the constructor directly. The constructor and create
 * only keep the providers, so no dependency is obtained before get runs.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import com.JalbeRia.mobile.config.ApiConfigManager;
import com.JalbeRia.mobile.config.SessionManager;
import com.JalbeRia.mobile.domain.repository.CuentaPorCobrarRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CuentasPorCobrarViewModel_Factory implements Factory<CuentasPorCobrarViewModel> {
  private final Provider<CuentaPorCobrarRepository> cuentaPorCobrarRepositoryProvider;

  private final Provider<ApiConfigManager> apiConfigManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public CuentasPorCobrarViewModel_Factory(
      Provider<CuentaPorCobrarRepository> cuentaPorCobrarRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.cuentaPorCobrarRepositoryProvider = cuentaPorCobrarRepositoryProvider;
    this.apiConfigManagerProvider = apiConfigManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public CuentasPorCobrarViewModel get() {
    // Each call pulls from all three providers again and builds a separate view model, because
    // this factory stores no result.
    return newInstance(cuentaPorCobrarRepositoryProvider.get(), apiConfigManagerProvider.get(), sessionManagerProvider.get());
  }

  public static CuentasPorCobrarViewModel_Factory create(
      Provider<CuentaPorCobrarRepository> cuentaPorCobrarRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new CuentasPorCobrarViewModel_Factory(cuentaPorCobrarRepositoryProvider, apiConfigManagerProvider, sessionManagerProvider);
  }

  /**
   * Builds the view model without providers for callers that already hold the three dependencies.
   * The arguments are passed by position, so they must stay aligned with the constructor's
   * parameters.
   */
  public static CuentasPorCobrarViewModel newInstance(
      CuentaPorCobrarRepository cuentaPorCobrarRepository, ApiConfigManager apiConfigManager,
      SessionManager sessionManager) {
    return new CuentasPorCobrarViewModel(cuentaPorCobrarRepository, apiConfigManager, sessionManager);
  }
}
