/*
 * Supplies ScanWorker.ScanWorkerFactory objects through the javax.inject Provider contract. get
 * resolves the scheduler provider immediately but hands the repository provider over as a
 * Provider. No UserRepository is created here, and every get call yields a new factory.
 */
package com.dravono.apps.core.data.worker;

import app.scheduling.SchedulerProvider;

import com.dravono.apps.core.data.UserRepository;

import javax.inject.Provider;

public final class ScanWorkerFactory implements Provider<ScanWorker.ScanWorkerFactory> {

  private final Provider<UserRepository> repositoryProvider;
  private final Provider<SchedulerProvider> helperProvider;

  public ScanWorkerFactory(Provider<UserRepository> repositoryProvider, Provider<SchedulerProvider> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  public static ScanWorkerFactory create(
      Provider<UserRepository> repositoryProvider, Provider<SchedulerProvider> helperProvider) {
    return new ScanWorkerFactory(repositoryProvider, helperProvider);
  }

  /**
   * Static builder behind get. It can be used directly when a SchedulerProvider is already at
   * hand.
   */
  public static ScanWorker.ScanWorkerFactory newInstance(Provider<UserRepository> repositoryProvider, SchedulerProvider helperProvider) {
    return new ScanWorker.ScanWorkerFactory(repositoryProvider, helperProvider);
  }

  @Override
  public ScanWorker.ScanWorkerFactory get() {
    // The scheduler provider is queried anew for each factory built.
    return newInstance(repositoryProvider, helperProvider.get());
  }
}
