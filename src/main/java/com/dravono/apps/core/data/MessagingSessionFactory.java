package com.dravono.apps.core.data;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dravono.apps.core.data.network.AuthRestApi;
import com.dravono.apps.data.SessionManager;
import com.dravono.apps.tracking.EventTracker;

import app.chat.GraphqlApiClient;

import ed.a_2;

import app.data.local.LocalDataRepository;

/**
 * Builds the AuthRepository from ten dependencies. It resolves its ProgramsRepository eagerly.
 * RepositoryFactory, by contrast, hands ProgramsRepository its AuthRepository as an a_2 without
 * calling get() on it.
 */
public final class MessagingSessionFactory implements a_2 {
  private final a_2<Context> contextProvider;

  private final a_2<FirebaseMessaging> messagingProvider;

  private final a_2<GraphqlApiClient> configProvider;

  private final a_2<EventTracker> trackingProvider;

  private final a_2<PreferencesManager> preferencesProvider;

  private final a_2<SimpleStorage> storageProvider;

  private final a_2<SessionManager> sessionProvider;

  private final a_2<LocalDataRepository> clientProvider;

  private final a_2<ProgramsRepository> accountProvider;

  private final a_2<AuthRestApi> authApiProvider;

  public MessagingSessionFactory(a_2<Context> contextProvider,
      a_2<FirebaseMessaging> messagingProvider,
      a_2<GraphqlApiClient> configProvider,
      a_2<EventTracker> trackingProvider,
      a_2<PreferencesManager> preferencesProvider,
      a_2<SimpleStorage> storageProvider,
      a_2<SessionManager> sessionProvider,
      a_2<LocalDataRepository> clientProvider,
      a_2<ProgramsRepository> accountProvider,
      a_2<AuthRestApi> authApiProvider) {
    this.contextProvider = contextProvider;
    this.messagingProvider = messagingProvider;
    this.configProvider = configProvider;
    this.trackingProvider = trackingProvider;
    this.preferencesProvider = preferencesProvider;
    this.storageProvider = storageProvider;
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.accountProvider = accountProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public AuthRepository get() {
    // All ten providers are resolved left to right on every call, including ProgramsRepository.
    // None is cached, so each call builds a new AuthRepository.
    return newInstance(contextProvider.get(), messagingProvider.get(), configProvider.get(), trackingProvider.get(), preferencesProvider.get(), storageProvider.get(), sessionProvider.get(), clientProvider.get(), accountProvider.get(), authApiProvider.get());
  }

  public static MessagingSessionFactory create(a_2<Context> contextProvider,
      a_2<FirebaseMessaging> messagingProvider,
      a_2<GraphqlApiClient> configProvider,
      a_2<EventTracker> trackingProvider,
      a_2<PreferencesManager> preferencesProvider,
      a_2<SimpleStorage> storageProvider,
      a_2<SessionManager> sessionProvider,
      a_2<LocalDataRepository> clientProvider,
      a_2<ProgramsRepository> accountProvider,
      a_2<AuthRestApi> authApiProvider) {
    return new MessagingSessionFactory(contextProvider, messagingProvider, configProvider, trackingProvider, preferencesProvider, storageProvider, sessionProvider, clientProvider, accountProvider, authApiProvider);
  }

  /**
   * The ten parameter types are all distinct, so a reordered call fails to compile rather than
   * wiring the wrong object.
   */
  public static AuthRepository newInstance(Context context, FirebaseMessaging messaging,
      GraphqlApiClient configApi, EventTracker tracker, PreferencesManager preferences,
      SimpleStorage storage, SessionManager session, LocalDataRepository client,
      ProgramsRepository accountRepo, AuthRestApi authApi) {
    return new AuthRepository(context, messaging, configApi, tracker, preferences, storage, session, client, accountRepo, authApi);
  }
}
