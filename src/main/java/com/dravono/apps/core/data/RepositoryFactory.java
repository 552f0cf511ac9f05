/*
 * Produces ProgramsRepository objects from nine providers. get() resolves seven of them
 * immediately. It passes the AuthRepository and ChatRepository providers through unresolved, so
 * those two objects are fetched only when ProgramsRepository calls get() on them.
 * MessagingSessionFactory resolves ProgramsRepository eagerly while building AuthRepository. Where
 * the two factories are wired to each other, keeping the AuthRepository side lazy here means
 * building one does not immediately build the other.
 */
package com.dravono.apps.core.data;

import app.chat.GraphqlApiClient;
import app.data.local.LocalDataRepository;
import app.scheduling.SchedulerProvider;

import javax.inject.Provider;

import twitter.TwitterClient;

public final class RepositoryFactory implements Provider {
  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<SimpleStorage> storageProvider;

  private final Provider<GraphqlApiClient> configProvider;

  private final Provider<LocalDataRepository> clientProvider;

  private final Provider<EventCache> syncProvider;

  private final Provider<SchedulerProvider> loggerProvider;

  /**
   * Held and passed on as a provider, never resolved in this class.
   */
  private final Provider<AuthRepository> messagingProvider;

  /**
   * Also passed on unresolved, like messagingProvider.
   */
  private final Provider<ChatRepository> componentProvider;

  private final Provider<TwitterClient> schedulerProvider;

  public RepositoryFactory(Provider<PreferencesManager> preferencesProvider,
      Provider<SimpleStorage> storageProvider,
      Provider<GraphqlApiClient> configProvider,
      Provider<LocalDataRepository> clientProvider,
      Provider<EventCache> syncProvider,
      Provider<SchedulerProvider> loggerProvider,
      Provider<AuthRepository> messagingProvider,
      Provider<ChatRepository> componentProvider,
      Provider<TwitterClient> schedulerProvider) {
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
    // Resolution order is preferences, storage, config, client, sync, logger, then scheduler.
    // messagingProvider and componentProvider sit between logger and scheduler in the argument
    // list but are not called, so no AuthRepository or ChatRepository is built during this call.
    return newInstance(preferencesProvider.get(), storageProvider.get(), configProvider.get(), clientProvider.get(), syncProvider.get(), loggerProvider.get(), messagingProvider, componentProvider, schedulerProvider.get());
  }

  /**
   * Only wraps the providers in a new factory; nothing is resolved here.
   */
  public static RepositoryFactory create(Provider<PreferencesManager> preferencesProvider,
      Provider<SimpleStorage> storageProvider,
      Provider<GraphqlApiClient> configProvider,
      Provider<LocalDataRepository> clientProvider,
      Provider<EventCache> syncProvider,
      Provider<SchedulerProvider> loggerProvider,
      Provider<AuthRepository> messagingProvider,
      Provider<ChatRepository> componentProvider,
      Provider<TwitterClient> schedulerProvider) {
    return new RepositoryFactory(preferencesProvider, storageProvider, configProvider, clientProvider, syncProvider, loggerProvider, messagingProvider, componentProvider, schedulerProvider);
  }

  /**
   * Keep the two Provider parameters as providers. Turning them into plain values changes when
   * AuthRepository and ChatRepository get built.
   */
  public static ProgramsRepository newInstance(PreferencesManager preferences, SimpleStorage storage,
      GraphqlApiClient configApi, LocalDataRepository client, EventCache sync, SchedulerProvider
      logger, Provider<AuthRepository> messaging,
      Provider<ChatRepository> chat, TwitterClient scheduler) {
    return new ProgramsRepository(preferences, storage, configApi, client, sync, logger, messaging, chat, scheduler);
  }
}
