/*
 * Produces NotificationCounter objects from a GraphqlApiClient, a LocalDataRepository and a
 * SchedulerProvider. Each get() call resolves the three providers and passes them through
 * newInstance to the constructor, so each call yields a new counter. create() and the constructor
 * only store the providers and build nothing.
 */
package com.dravono.apps.core.data;

import app.chat.GraphqlApiClient;
import app.data.local.LocalDataRepository;
import app.scheduling.SchedulerProvider;

import javax.inject.Provider;

public final class SyncWorkerFactory implements Provider {
  private final Provider<GraphqlApiClient> configProvider;
  private final Provider<LocalDataRepository> clientProvider;
  private final Provider<SchedulerProvider> loggerProvider;
  public SyncWorkerFactory(Provider<GraphqlApiClient> configProvider,
      Provider<LocalDataRepository> clientProvider,
      Provider<SchedulerProvider> loggerProvider) {
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
    this.loggerProvider = loggerProvider;
  }
  @Override
  public NotificationCounter get() {
    return newInstance(configProvider.get(), clientProvider.get(), loggerProvider.get());
  }
  public static SyncWorkerFactory create(Provider<GraphqlApiClient> configProvider,
      Provider<LocalDataRepository> clientProvider,
      Provider<SchedulerProvider> loggerProvider) {
    return new SyncWorkerFactory(configProvider, clientProvider, loggerProvider);
  }
  /**
   * Parameter order, api then client then logger, matches what get() passes.
   */
  public static NotificationCounter newInstance(GraphqlApiClient api, LocalDataRepository client,
      SchedulerProvider logger) {
    return new NotificationCounter(api, client, logger);
  }
}
