package com.dravono.apps.android.ui.scan.offline;

import android.content.Context;

import com.dravono.apps.core.data.ScanRepository;
import com.dravono.apps.core.data.UserRepository;

import ed.a_2;

/**
 * Builds an OfflineScansPresenter from three providers. Nothing is cached, so every get() call
 * returns a new presenter.
 */
public final class OfflineScanFactory implements a_2 {
  private final a_2<Context> contextProvider;
  private final a_2<ScanRepository> storageProvider;
  private final a_2<UserRepository> repositoryProvider;
  public OfflineScanFactory(a_2<Context> contextProvider, a_2<
      ScanRepository> storageProvider, a_2<UserRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
  }
  @Override
  public OfflineScansPresenter get() {
    // Java evaluates arguments left to right, so on each call the providers are resolved in the
    // order context, storage, repository.
    return newInstance(contextProvider.get(), storageProvider.get(), repositoryProvider.get());
  }
  public static OfflineScanFactory create(a_2<Context> contextProvider,
      a_2<ScanRepository> storageProvider,
      a_2<UserRepository> repositoryProvider) {
    return new OfflineScanFactory(contextProvider, storageProvider, repositoryProvider);
  }
  public static OfflineScansPresenter newInstance(Context context, ScanRepository storage,
      UserRepository repository) {
    return new OfflineScansPresenter(context, storage, repository);
  }
}
