/*
 * Supplies SummaryRepository objects to Dagger. It defers the SummaryService provider until get(),
 * then builds one new repository per call through newInstance.
 */
package dev.qualeren.admin.data;

import dagger.internal.Factory;

import dev.qualeren.admin.remote.SummaryService;

import javax.inject.Provider;

public final class SummaryRepository_Factory implements Factory<SummaryRepository> {
  private final Provider<SummaryService> serviceProvider;

  public SummaryRepository_Factory(Provider<SummaryService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SummaryRepository get() {
    // The provider is queried here rather than in the constructor, so a service is requested only
    // when a repository is needed.
    return newInstance(serviceProvider.get());
  }

  public static SummaryRepository_Factory create(Provider<SummaryService> serviceProvider) {
    return new SummaryRepository_Factory(serviceProvider);
  }

  public static SummaryRepository newInstance(SummaryService service) {
    return new SummaryRepository(service);
  }
}
