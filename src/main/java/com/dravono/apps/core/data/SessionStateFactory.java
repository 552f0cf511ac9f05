/*
 * Produces UserRepository objects from nine providers. All nine are resolved during every get()
 * call and passed through newInstance to the UserRepository constructor. Unlike RepositoryFactory,
 * this factory keeps no dependency as an unresolved provider, so building a UserRepository also
 * fetches a ProgramsRepository and a ScanRepository at that moment. The constructor, create() and
 * newInstance all take the nine values in one order, which get() follows.
 */
package com.dravono.apps.core.data;

import com.dravono.apps.data.SessionManager;

import app.chat.AmazonStorageClient;
import app.chat.GraphqlApiClient;
import app.data.local.LocalDataRepository;
import app.scheduling.SchedulerProvider;
import app.util.DateProvider;

import javax.inject.Provider;

public final class SessionStateFactory implements Provider {
  private final Provider<LocalDataRepository> clientProvider;
  private final Provider<SessionManager> sessionProvider;
  private final Provider<PreferencesManager> preferencesProvider;
  private final Provider<GraphqlApiClient> configProvider;
  /**
   * Resolved eagerly in get(). Where it is backed by RepositoryFactory, it yields a
   * ProgramsRepository whose AuthRepository and ChatRepository are still unbuilt.
   */
  private final Provider<ProgramsRepository> accountProvider;
  private final Provider<DateProvider> networkProvider;
  /**
   * A ScanRepository, the type LocalStorageFactory produces and OfflineScanFactory consumes.
   */
  private final Provider<ScanRepository> storageProvider;
  private final Provider<AmazonStorageClient> cacheProvider;
  private final Provider<SchedulerProvider> loggerProvider;
  public SessionStateFactory(Provider<LocalDataRepository> clientProvider,
      Provider<SessionManager> sessionProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<GraphqlApiClient> configProvider,
      Provider<ProgramsRepository> accountProvider,
      Provider<DateProvider> networkProvider,
      Provider<ScanRepository> storageProvider,
      Provider<AmazonStorageClient> cacheProvider,
      Provider<SchedulerProvider> loggerProvider) {
    this.clientProvider = clientProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.configProvider = configProvider;
    this.accountProvider = accountProvider;
    this.networkProvider = networkProvider;
    this.storageProvider = storageProvider;
    this.cacheProvider = cacheProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public UserRepository get() {
    // All nine get() calls run left to right. If any one fails, for example the ProgramsRepository
    // provider throwing, get() aborts before the UserRepository constructor runs.
    return newInstance(clientProvider.get(), sessionProvider.get(), preferencesProvider.get(), configProvider.get(), accountProvider.get(), networkProvider.get(), storageProvider.get(), cacheProvider.get(), loggerProvider.get());
  }

  public static SessionStateFactory create(Provider<LocalDataRepository> clientProvider,
      Provider<SessionManager> sessionProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<GraphqlApiClient> configProvider,
      Provider<ProgramsRepository> accountProvider,
      Provider<DateProvider> networkProvider,
      Provider<ScanRepository> storageProvider,
      Provider<AmazonStorageClient> cacheProvider,
      Provider<SchedulerProvider> loggerProvider) {
    return new SessionStateFactory(clientProvider, sessionProvider, preferencesProvider, configProvider, accountProvider, networkProvider, storageProvider, cacheProvider, loggerProvider);
  }

  /**
   * The parameter named networkClock receives the DateProvider that get() takes from
   * networkProvider.
   */
  public static UserRepository newInstance(LocalDataRepository client, SessionManager session,
      PreferencesManager preferences, GraphqlApiClient configApi, ProgramsRepository accountRepo,
      DateProvider networkClock, ScanRepository storage, AmazonStorageClient cache,
      SchedulerProvider logger) {
    return new UserRepository(client, session, preferences, configApi, accountRepo, networkClock, storage, cache, logger);
  }
}
