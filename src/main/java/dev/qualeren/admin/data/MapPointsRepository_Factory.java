/*
 * Supplies MapPointsRepository objects to Dagger. It keeps the MapPointsService provider, asks it
 * for a service only when get() runs, and passes that service through newInstance, so each get()
 * yields a new repository.
 */
package dev.qualeren.admin.data;

import dagger.internal.Factory;

import dev.qualeren.admin.remote.MapPointsService;

import javax.inject.Provider;

public final class MapPointsRepository_Factory implements Factory<MapPointsRepository> {
  private final Provider<MapPointsService> serviceProvider;

  public MapPointsRepository_Factory(Provider<MapPointsService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MapPointsRepository get() {
    return newInstance(serviceProvider.get());
  }

  /**
   * A static alternative to the constructor; neither one touches the provider.
   */
  public static MapPointsRepository_Factory create(Provider<MapPointsService> serviceProvider) {
    return new MapPointsRepository_Factory(serviceProvider);
  }

  public static MapPointsRepository newInstance(MapPointsService service) {
    return new MapPointsRepository(service);
  }
}
