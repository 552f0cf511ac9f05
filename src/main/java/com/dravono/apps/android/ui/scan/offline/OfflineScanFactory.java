/*
 * Produces OfflineScansPresenter objects for injection. Each get() call resolves the three stored
 * providers once and hands the results, in a fixed order, to the static newInstance, which calls
 * the presenter constructor. The factory keeps no built presenter, so each get() builds a new one.
 */
package com.dravono.apps.android.ui.scan.offline;

import android.content.Context;

import com.dravono.apps.core.data.ScanRepository;
import com.dravono.apps.core.data.UserRepository;

import javax.inject.Provider;

public final class OfflineScanFactory implements Provider {
  private final Provider<Context> contextProvider;
  private final Provider<ScanRepository> storageProvider;
  private final Provider<UserRepository> repositoryProvider;
  public OfflineScanFactory(Provider<Context> contextProvider, Provider<
      ScanRepository> storageProvider, Provider<UserRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
  }
  @Override
  public OfflineScansPresenter get() {
    // Context, then ScanRepository, then UserRepository are resolved in that order, because Java
    // evaluates arguments left to right.
    return newInstance(contextProvider.get(), storageProvider.get(), repositoryProvider.get());
  }
  public static OfflineScanFactory create(Provider<Context> contextProvider,
      Provider<ScanRepository> storageProvider,
      Provider<UserRepository> repositoryProvider) {
    return new OfflineScanFactory(contextProvider, storageProvider, repositoryProvider);
  }
  public static OfflineScansPresenter newInstance(Context context, ScanRepository storage,
      UserRepository repository) {
    return new OfflineScansPresenter(context, storage, repository);
  }
}
