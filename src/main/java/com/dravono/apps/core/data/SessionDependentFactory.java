package com.dravono.apps.core.data;

import app.data.local.LocalDataRepository;
import app.scheduling.SchedulerProvider;

import ed.a_2;

/**
 * Builds an EventCache. RepositoryFactory takes an a_2 of EventCache as one of its inputs.
 */
public final class SessionDependentFactory implements a_2 {
  private final a_2<LocalDataRepository> baseProvider;
  private final a_2<SchedulerProvider> loggerProvider;
  public SessionDependentFactory(a_2<LocalDataRepository> baseProvider,
      a_2<SchedulerProvider> loggerProvider) {
    this.baseProvider = baseProvider;
    this.loggerProvider = loggerProvider;
  }
  @Override
  public EventCache get() {
    // Both providers are resolved on every call, and nothing is cached here.
    return newInstance(baseProvider.get(), loggerProvider.get());
  }
  public static SessionDependentFactory create(a_2<LocalDataRepository> baseProvider,
      a_2<SchedulerProvider> loggerProvider) {
    return new SessionDependentFactory(baseProvider, loggerProvider);
  }
  public static EventCache newInstance(LocalDataRepository base, SchedulerProvider logger) {
    return new EventCache(base, logger);
  }
}
