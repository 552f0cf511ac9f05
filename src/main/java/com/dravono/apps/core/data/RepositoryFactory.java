package com.dravono.apps.core.data;

import app.chat.GraphqlApiClient;
import app.data.local.LocalDataRepository;
import app.scheduling.SchedulerProvider;

import ed.a_2;

import config.ConfigHolder;

/**
 * Builds ProgramsRepository. Seven inputs are resolved on each call; AuthRepository and
 * ChatRepository are passed on as providers.
 */
public final class RepositoryFactory implements a_2 {
  private final a_2<PreferencesManager> preferencesProvider;

  private final a_2<SimpleStorage> storageProvider;

  private final a_2<GraphqlApiClient> configProvider;

  private final a_2<LocalDataRepository> clientProvider;

  private final a_2<EventCache> syncProvider;

  private final a_2<SchedulerProvider> loggerProvider;

  private final a_2<AuthRepository> messagingProvider;

  private final a_2<ChatRepository> componentProvider;

  private final a_2<ConfigHolder> schedulerProvider;

  public RepositoryFactory(a_2<PreferencesManager> preferencesProvider,
      a_2<SimpleStorage> storageProvider,
      a_2<GraphqlApiClient> configProvider,
      a_2<LocalDataRepository> clientProvider,
      a_2<EventCache> syncProvider,
      a_2<SchedulerProvider> loggerProvider,
      a_2<AuthRepository> messagingProvider,
      a_2<ChatRepository> componentProvider,
      a_2<ConfigHolder> schedulerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.storageProvider = storageProvider;
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
    this.syncProvider = syncProvider;
    this.loggerProvider = loggerProvider;
    this.messagingProvider = messagingProvider;
    this.componentProvider = componentProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ProgramsRepository get() {
    // messagingProvider and componentProvider go in without get(). AuthRepository's factory asks
    // for a ProgramsRepository, and ChatRepository's factory asks for an AuthRepository. Resolving
    // them here would build both before this repository exists.
    return newInstance(preferencesProvider.get(), storageProvider.get(), configProvider.get(), clientProvider.get(), syncProvider.get(), loggerProvider.get(), messagingProvider, componentProvider, schedulerProvider.get());
  }

  public static RepositoryFactory create(a_2<PreferencesManager> preferencesProvider,
      a_2<SimpleStorage> storageProvider,
      a_2<GraphqlApiClient> configProvider,
      a_2<LocalDataRepository> clientProvider,
      a_2<EventCache> syncProvider,
      a_2<SchedulerProvider> loggerProvider,
      a_2<AuthRepository> messagingProvider,
      a_2<ChatRepository> componentProvider,
      a_2<ConfigHolder> schedulerProvider) {
    return new RepositoryFactory(preferencesProvider, storageProvider, configProvider, clientProvider, syncProvider, loggerProvider, messagingProvider, componentProvider, schedulerProvider);
  }

  /**
   * Keep the two a_2 parameters as providers. Turning them into plain values changes when
   * AuthRepository and ChatRepository get built.
   */
  public static ProgramsRepository newInstance(PreferencesManager preferences, SimpleStorage storage,
      GraphqlApiClient configApi, LocalDataRepository client, EventCache sync, SchedulerProvider
      logger, a_2<AuthRepository> messaging,
      a_2<ChatRepository> chat, ConfigHolder scheduler) {
    return new ProgramsRepository(preferences, storage, configApi, client, sync, logger, messaging, chat, scheduler);
  }
}
