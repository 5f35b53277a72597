/*
 * Creates DashboardViewModel instances for Dagger. This factory uses providers of a system health
 * repository, an API config manager and a corporate identity repository, and unlike the other
 * view-model factories it takes no session manager. get resolves them in that order and hands them
 * to newInstance, which calls the constructor. Construction and create only store providers, so
 * resolution happens on each get.
 */
package com.JalbeRia.mobile.presentation.viewmodel;

import com.JalbeRia.mobile.config.ApiConfigManager;
import com.JalbeRia.mobile.domain.repository.CorporateIdentityRepository;
import com.JalbeRia.mobile.domain.repository.SystemHealthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<SystemHealthRepository> systemHealthRepositoryProvider;

  private final Provider<ApiConfigManager> apiConfigManagerProvider;

  private final Provider<CorporateIdentityRepository> corporateIdentityRepositoryProvider;

  public DashboardViewModel_Factory(
      Provider<SystemHealthRepository> systemHealthRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<CorporateIdentityRepository> corporateIdentityRepositoryProvider) {
    this.systemHealthRepositoryProvider = systemHealthRepositoryProvider;
    this.apiConfigManagerProvider = apiConfigManagerProvider;
    this.corporateIdentityRepositoryProvider = corporateIdentityRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Each call resolves the three providers anew and returns a fresh view model, because nothing
    // is cached in this factory.
    return newInstance(systemHealthRepositoryProvider.get(), apiConfigManagerProvider.get(), corporateIdentityRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<SystemHealthRepository> systemHealthRepositoryProvider,
      Provider<ApiConfigManager> apiConfigManagerProvider,
      Provider<CorporateIdentityRepository> corporateIdentityRepositoryProvider) {
    return new DashboardViewModel_Factory(systemHealthRepositoryProvider, apiConfigManagerProvider, corporateIdentityRepositoryProvider);
  }

  /**
   * Lets a caller construct the view model directly from dependencies it already holds. The
   * parameter order must mirror the DashboardViewModel constructor, with the health repository
   * first and the identity repository last.
   */
  public static DashboardViewModel newInstance(SystemHealthRepository systemHealthRepository,
      ApiConfigManager apiConfigManager, CorporateIdentityRepository corporateIdentityRepository) {
    return new DashboardViewModel(systemHealthRepository, apiConfigManager, corporateIdentityRepository);
  }
}
