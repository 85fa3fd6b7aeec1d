/*
 * Supplies ReferenceRepository objects to Dagger. get() pulls a ReferenceService from the stored
 * provider at call time and wraps it via newInstance, so no service is requested before the first
 * get().
 */
package dev.qualeren.admin.data;

import dagger.internal.Factory;

import dev.qualeren.admin.remote.ReferenceService;

import javax.inject.Provider;

public final class ReferenceRepository_Factory implements Factory<ReferenceRepository> {
  private final Provider<ReferenceService> serviceProvider;

  public ReferenceRepository_Factory(Provider<ReferenceService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ReferenceRepository get() {
    return newInstance(serviceProvider.get());
  }

  /**
   * Static counterpart of the constructor; it only stores the provider and does not resolve it.
   */
  public static ReferenceRepository_Factory create(Provider<ReferenceService> serviceProvider) {
    return new ReferenceRepository_Factory(serviceProvider);
  }

  public static ReferenceRepository newInstance(ReferenceService service) {
    return new ReferenceRepository(service);
  }
}
