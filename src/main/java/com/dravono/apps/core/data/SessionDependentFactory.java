/*
 * Each get() call resolves a LocalDataRepository and a SchedulerProvider and hands them to
 * newInstance, which constructs the EventCache. Each call therefore returns a new cache unless the
 * providers return shared objects.
 */
package com.dravono.apps.core.data;

import app.data.local.LocalDataRepository;
import app.scheduling.SchedulerProvider;

import javax.inject.Provider;

/**
 * Builds an EventCache. RepositoryFactory takes an Provider of EventCache as one of its inputs.
 */
public final class SessionDependentFactory implements Provider {
  private final Provider<LocalDataRepository> baseProvider;
  private final Provider<SchedulerProvider> loggerProvider;
  public SessionDependentFactory(Provider<LocalDataRepository> baseProvider,
      Provider<SchedulerProvider> loggerProvider) {
    this.baseProvider = baseProvider;
    this.loggerProvider = loggerProvider;
  }
  @Override
  public EventCache get() {
    return newInstance(baseProvider.get(), loggerProvider.get());
  }
  public static SessionDependentFactory create(Provider<LocalDataRepository> baseProvider,
      Provider<SchedulerProvider> loggerProvider) {
    return new SessionDependentFactory(baseProvider, loggerProvider);
  }
  /**
   * The LocalDataRepository comes first and the SchedulerProvider second, the same order in which
   * get() passes them.
   */
  public static EventCache newInstance(LocalDataRepository base, SchedulerProvider logger) {
    return new EventCache(base, logger);
  }
}
