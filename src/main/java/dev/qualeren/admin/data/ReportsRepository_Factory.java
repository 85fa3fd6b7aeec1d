/*
 * Supplies ReportsRepository objects to Dagger. The ReportsService provider is resolved on each
 * get(), and the result passes through newInstance, giving a new repository per call.
 */
package dev.qualeren.admin.data;

import dagger.internal.Factory;

import dev.qualeren.admin.remote.ReportsService;

import javax.inject.Provider;

public final class ReportsRepository_Factory implements Factory<ReportsRepository> {
  private final Provider<ReportsService> serviceProvider;

  public ReportsRepository_Factory(Provider<ReportsService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ReportsRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static ReportsRepository_Factory create(Provider<ReportsService> serviceProvider) {
    return new ReportsRepository_Factory(serviceProvider);
  }

  /**
   * Shared construction step used by get(), also callable with a service obtained elsewhere.
   */
  public static ReportsRepository newInstance(ReportsService service) {
    return new ReportsRepository(service);
  }
}
