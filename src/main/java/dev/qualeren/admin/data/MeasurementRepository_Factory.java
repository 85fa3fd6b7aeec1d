/*
 * Supplies MeasurementRepository objects to Dagger. It stores a MeasurementService provider and
 * resolves it lazily inside get(), then routes the service through newInstance, so every get()
 * call produces a separate repository.
 */
package dev.qualeren.admin.data;

import dagger.internal.Factory;

import dev.qualeren.admin.remote.MeasurementService;

import javax.inject.Provider;

public final class MeasurementRepository_Factory implements Factory<MeasurementRepository> {
  private final Provider<MeasurementService> serviceProvider;

  public MeasurementRepository_Factory(Provider<MeasurementService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MeasurementRepository get() {
    return newInstance(serviceProvider.get());
  }

  public static MeasurementRepository_Factory create(
      Provider<MeasurementService> serviceProvider) {
    return new MeasurementRepository_Factory(serviceProvider);
  }

  /**
   * Direct construction path for callers that already hold a service.
   */
  public static MeasurementRepository newInstance(MeasurementService service) {
    return new MeasurementRepository(service);
  }
}
