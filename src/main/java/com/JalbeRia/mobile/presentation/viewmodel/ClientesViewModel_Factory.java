/*
 * Creates ClientesViewModel instances for Dagger from providers of a client repository, an API
 * config manager and a session manager. get resolves them in that order and hands them to
 * newInstance, which invokes the constructor. Holding providers rather than instances defers
 * resolution until get is called.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import com.JalbeRia.mobile.config.ApiConfigManager;
import com.JalbeRia.mobile.config.SessionManager;
import com.JalbeRia.mobile.domain.repository.ClienteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientesViewModel_Factory implements Factory<ClientesViewModel> {
  private final Provider<ClienteRepository> clienteRepositoryProvider;

  private final Provider<ApiConfigManager> apiConfigManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ClientesViewModel_Factory(Provider<ClienteRepository> clienteRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.clienteRepositoryProvider = clienteRepositoryProvider;
    this.apiConfigManagerProvider = apiConfigManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ClientesViewModel get() {
    // There is no caching, so every call resolves the three providers and returns a new view
    // model.
    return newInstance(clienteRepositoryProvider.get(), apiConfigManagerProvider.get(), sessionManagerProvider.get());
  }

  public static ClientesViewModel_Factory create(
      Provider<ClienteRepository> clienteRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ClientesViewModel_Factory(clienteRepositoryProvider, apiConfigManagerProvider, sessionManagerProvider);
  }

  /**
   * Serves callers that already hold the dependencies. The parameter order follows the
   * ClientesViewModel constructor, and the arguments are passed on without checks.
   */
  public static ClientesViewModel newInstance(ClienteRepository clienteRepository,
      ApiConfigManager apiConfigManager, SessionManager sessionManager) {
    return new ClientesViewModel(clienteRepository, apiConfigManager, sessionManager);
  }
}
