package com.dravono.apps.core.data;

import com.dravono.apps.data.SessionManager;

import app.chat.AmazonStorageClient;
import app.chat.GraphqlApiClient;
import app.data.local.LocalDataRepository;
import app.scheduling.SchedulerProvider;
import app.util.DateProvider;

import ed.a_2;

/**
 * Builds UserRepository. It depends on ProgramsRepository and ScanRepository, and both are
 * resolved on each get(). Each UserRepository therefore holds whatever those providers return at
 * that moment.
 */
public final class SessionStateFactory implements a_2 {
  private final a_2<LocalDataRepository> clientProvider;
  private final a_2<SessionManager> sessionProvider;
  private final a_2<PreferencesManager> preferencesProvider;
  private final a_2<GraphqlApiClient> configProvider;
  private final a_2<ProgramsRepository> accountProvider;
  private final a_2<DateProvider> networkProvider;
  private final a_2<ScanRepository> storageProvider;
  private final a_2<AmazonStorageClient> cacheProvider;
  private final a_2<SchedulerProvider> loggerProvider;
  public SessionStateFactory(a_2<LocalDataRepository> clientProvider,
      a_2<SessionManager> sessionProvider,
      a_2<PreferencesManager> preferencesProvider,
      a_2<GraphqlApiClient> configProvider,
      a_2<ProgramsRepository> accountProvider,
      a_2<DateProvider> networkProvider,
      a_2<ScanRepository> storageProvider,
      a_2<AmazonStorageClient> cacheProvider,
      a_2<SchedulerProvider> loggerProvider) {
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
    // The argument order must match newInstance exactly. The nine types differ, so a mismatch is a
    // compile error rather than a silent miswiring.
    return newInstance(clientProvider.get(), sessionProvider.get(), preferencesProvider.get(), configProvider.get(), accountProvider.get(), networkProvider.get(), storageProvider.get(), cacheProvider.get(), loggerProvider.get());
  }

  public static SessionStateFactory create(a_2<LocalDataRepository> clientProvider,
      a_2<SessionManager> sessionProvider,
      a_2<PreferencesManager> preferencesProvider,
      a_2<GraphqlApiClient> configProvider,
      a_2<ProgramsRepository> accountProvider,
      a_2<DateProvider> networkProvider,
      a_2<ScanRepository> storageProvider,
      a_2<AmazonStorageClient> cacheProvider,
      a_2<SchedulerProvider> loggerProvider) {
    return new SessionStateFactory(clientProvider, sessionProvider, preferencesProvider, configProvider, accountProvider, networkProvider, storageProvider, cacheProvider, loggerProvider);
  }

  /**
   * OfflineScanFactory uses this UserRepository when it constructs OfflineScansPresenter.
   */
  public static UserRepository newInstance(LocalDataRepository client, SessionManager session,
      PreferencesManager preferences, GraphqlApiClient configApi, ProgramsRepository accountRepo,
      DateProvider networkClock, ScanRepository storage, AmazonStorageClient cache,
      SchedulerProvider logger) {
    return new UserRepository(client, session, preferences, configApi, accountRepo, networkClock, storage, cache, logger);
  }
}
