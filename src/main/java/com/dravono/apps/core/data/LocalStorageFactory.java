package com.dravono.apps.core.data;

import android.content.Context;

import app.data.local.LocalDataRepository;

import ed.a_2;

/**
 * Builds the ScanRepository that OfflineScanFactory and SessionStateFactory take in. Each get()
 * resolves all three providers and returns a new instance.
 */
public final class LocalStorageFactory implements a_2 {
  private final a_2<LocalDataRepository> clientProvider;
  private final a_2<PreferencesManager> preferencesProvider;
  private final a_2<Context> contextProvider;
  public LocalStorageFactory(a_2<LocalDataRepository> clientProvider,
      a_2<PreferencesManager> preferencesProvider,
      a_2<Context> contextProvider) {
    this.clientProvider = clientProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }
  @Override
  public ScanRepository get() {
    return newInstance(clientProvider.get(), preferencesProvider.get(), contextProvider.get());
  }
  public static LocalStorageFactory create(a_2<LocalDataRepository> clientProvider,
      a_2<PreferencesManager> preferencesProvider,
      a_2<Context> contextProvider) {
    return new LocalStorageFactory(clientProvider, preferencesProvider, contextProvider);
  }
  /**
   * The parameter types are distinct, so a reordered call does not compile.
   */
  public static ScanRepository newInstance(LocalDataRepository client, PreferencesManager
      preferences, Context context) {
    return new ScanRepository(client, preferences, context);
  }
}
