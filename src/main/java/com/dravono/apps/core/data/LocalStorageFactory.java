/*
 * Produces ScanRepository objects from a LocalDataRepository, a PreferencesManager and an Android
 * Context. Each get() call resolves all three providers and passes them to newInstance. Each call
 * therefore yields a new repository unless the providers themselves return shared objects.
 */
package com.dravono.apps.core.data;

import android.content.Context;

import app.data.local.LocalDataRepository;

import javax.inject.Provider;

public final class LocalStorageFactory implements Provider {
  private final Provider<LocalDataRepository> clientProvider;
  private final Provider<PreferencesManager> preferencesProvider;
  private final Provider<Context> contextProvider;
  public LocalStorageFactory(Provider<LocalDataRepository> clientProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<Context> contextProvider) {
    this.clientProvider = clientProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }
  @Override
  public ScanRepository get() {
    // Providers are resolved in the order client, preferences, context, which is also the
    // ScanRepository constructor order.
    return newInstance(clientProvider.get(), preferencesProvider.get(), contextProvider.get());
  }
  public static LocalStorageFactory create(Provider<LocalDataRepository> clientProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<Context> contextProvider) {
    return new LocalStorageFactory(clientProvider, preferencesProvider, contextProvider);
  }
  public static ScanRepository newInstance(LocalDataRepository client, PreferencesManager
      preferences, Context context) {
    return new ScanRepository(client, preferences, context);
  }
}
