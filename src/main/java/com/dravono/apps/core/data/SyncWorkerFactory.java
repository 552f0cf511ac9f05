package com.dravono.apps.core.data;

import app.chat.GraphqlApiClient;
import app.data.local.LocalDataRepository;
import app.scheduling.SchedulerProvider;

import ed.a_2;

/**
 * Builds a NotificationCounter. Every get() resolves all three providers and returns a new
 * instance.
 */
public final class SyncWorkerFactory implements a_2 {
  private final a_2<GraphqlApiClient> configProvider;
  private final a_2<LocalDataRepository> clientProvider;
  private final a_2<SchedulerProvider> loggerProvider;
  public SyncWorkerFactory(a_2<GraphqlApiClient> configProvider,
      a_2<LocalDataRepository> clientProvider,
      a_2<SchedulerProvider> loggerProvider) {
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
    this.loggerProvider = loggerProvider;
  }
  @Override
  public NotificationCounter get() {
    return newInstance(configProvider.get(), clientProvider.get(), loggerProvider.get());
  }
  public static SyncWorkerFactory create(a_2<GraphqlApiClient> configProvider,
      a_2<LocalDataRepository> clientProvider,
      a_2<SchedulerProvider> loggerProvider) {
    return new SyncWorkerFactory(configProvider, clientProvider, loggerProvider);
  }
  /**
   * The parameter types are distinct, so the compiler rejects swapped arguments.
   */
  public static NotificationCounter newInstance(GraphqlApiClient api, LocalDataRepository client,
      SchedulerProvider logger) {
    return new NotificationCounter(api, client, logger);
  }
}
