/*
 * Creates AuthViewModel instances for Dagger from providers of an auth repository, a corporate
 * identity repository and a biometric auth manager. get resolves the three in that order and
 * forwards them to newInstance, which calls the constructor directly. The constructor and create
 * only store the providers, so nothing is resolved until get runs.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import com.JalbeRia.mobile.config.BiometricAuthManager;
import com.JalbeRia.mobile.domain.repository.AuthRepository;
import com.JalbeRia.mobile.domain.repository.CorporateIdentityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CorporateIdentityRepository> corporateIdentityRepositoryProvider;

  private final Provider<BiometricAuthManager> biometricAuthManagerProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<CorporateIdentityRepository> corporateIdentityRepositoryProvider,
      Provider<BiometricAuthManager> biometricAuthManagerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.corporateIdentityRepositoryProvider = corporateIdentityRepositoryProvider;
    this.biometricAuthManagerProvider = biometricAuthManagerProvider;
  }

  @Override
  public AuthViewModel get() {
    // The providers are queried on every call, so each call yields a new view model even when the
    // dependencies themselves are shared.
    return newInstance(authRepositoryProvider.get(), corporateIdentityRepositoryProvider.get(), biometricAuthManagerProvider.get());
  }

  public static AuthViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CorporateIdentityRepository> corporateIdentityRepositoryProvider,
      Provider<BiometricAuthManager> biometricAuthManagerProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, corporateIdentityRepositoryProvider, biometricAuthManagerProvider);
  }

  /**
   * The arguments are passed by position, so their order must stay in step with AuthViewModel's
   * constructor.
   */
  public static AuthViewModel newInstance(AuthRepository authRepository,
      CorporateIdentityRepository corporateIdentityRepository,
      BiometricAuthManager biometricAuthManager) {
    return new AuthViewModel(authRepository, corporateIdentityRepository, biometricAuthManager);
  }
}
