/*
 * Supplies AdminAuth objects to Dagger: the Context provider is kept unresolved until get(), and
 * each get() call builds a new AdminAuth.
 */
package dev.qualeren.admin.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdminAuth_Factory implements Factory<AdminAuth> {
  private final Provider<Context> contextProvider;

  public AdminAuth_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdminAuth get() {
    return newInstance(contextProvider.get());
  }

  public static AdminAuth_Factory create(Provider<Context> contextProvider) {
    return new AdminAuth_Factory(contextProvider);
  }

  /**
   * Takes a Context directly, so callers that already hold one skip the provider.
   */
  public static AdminAuth newInstance(Context context) {
    return new AdminAuth(context);
  }
}
