/*
 * Supplies NormsRepository objects to Dagger. The NormsService provider is held without being
 * queried, and get() resolves it and hands the service to newInstance for a new repository on each
 * call.
 */
package dev.qualeren.admin.data;

import dagger.internal.Factory;

import dev.qualeren.admin.remote.NormsService;

import javax.inject.Provider;

public final class NormsRepository_Factory implements Factory<NormsRepository> {
  private final Provider<NormsService> serviceProvider;

  public NormsRepository_Factory(Provider<NormsService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public NormsRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static NormsRepository_Factory create(Provider<NormsService> serviceProvider) {
    return new NormsRepository_Factory(serviceProvider);
  }

  /**
   * Lets callers supply the service themselves instead of going through the provider.
   */
  public static NormsRepository newInstance(NormsService service) {
    return new NormsRepository(service);
  }
}
