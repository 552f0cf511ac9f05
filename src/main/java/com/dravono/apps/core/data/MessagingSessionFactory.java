/*
 * Produces AuthRepository instances by resolving ten providers and passing the results straight to
 * the AuthRepository constructor. Fields, constructor parameters, create() parameters and
 * newInstance() parameters all follow one order, and get() relies on that order when it calls
 * newInstance. No provider is kept lazily: every one, including the FirebaseMessaging and
 * AuthRestApi providers, is resolved within each get() call.
 */
package com.dravono.apps.core.data;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dravono.apps.core.data.network.AuthRestApi;
import com.dravono.apps.data.SessionManager;
import com.dravono.apps.tracking.EventTracker;

import app.chat.GraphqlApiClient;

import javax.inject.Provider;

import app.data.local.LocalDataRepository;

/**
 * Builds the AuthRepository from ten dependencies. It resolves its ProgramsRepository eagerly.
 * RepositoryFactory, by contrast, hands ProgramsRepository its AuthRepository as an Provider without
 * calling get() on it.
 */
public final class MessagingSessionFactory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseMessaging> messagingProvider;

  private final Provider<GraphqlApiClient> configProvider;

  private final Provider<EventTracker> trackingProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<SimpleStorage> storageProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<LocalDataRepository> clientProvider;

  /**
   * Resolved inside get(). If this provider is backed by RepositoryFactory, building the
   * ProgramsRepository does not itself resolve an AuthRepository, since RepositoryFactory passes
   * that on as an unresolved provider.
   */
  private final Provider<ProgramsRepository> accountProvider;

  private final Provider<AuthRestApi> authApiProvider;

  /**
   * Only stores the providers. Nothing is fetched or built at construction time, so this factory
   * can be wired before any of the ten objects exist.
   */
  public MessagingSessionFactory(Provider<Context> contextProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<GraphqlApiClient> configProvider,
      Provider<EventTracker> trackingProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<SimpleStorage> storageProvider,
      Provider<SessionManager> sessionProvider,
      Provider<LocalDataRepository> clientProvider,
      Provider<ProgramsRepository> accountProvider,
      Provider<AuthRestApi> authApiProvider) {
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
    // The ten get() calls run left to right in field order. An exception from any of them
    // propagates out of get(), and no AuthRepository is built.
    return newInstance(contextProvider.get(), messagingProvider.get(), configProvider.get(), trackingProvider.get(), preferencesProvider.get(), storageProvider.get(), sessionProvider.get(), clientProvider.get(), accountProvider.get(), authApiProvider.get());
  }

  public static MessagingSessionFactory create(Provider<Context> contextProvider,
      Provider<FirebaseMessaging> messagingProvider,
      Provider<GraphqlApiClient> configProvider,
      Provider<EventTracker> trackingProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<SimpleStorage> storageProvider,
      Provider<SessionManager> sessionProvider,
      Provider<LocalDataRepository> clientProvider,
      Provider<ProgramsRepository> accountProvider,
      Provider<AuthRestApi> authApiProvider) {
    return new MessagingSessionFactory(contextProvider, messagingProvider, configProvider, trackingProvider, preferencesProvider, storageProvider, sessionProvider, clientProvider, accountProvider, authApiProvider);
  }

  /**
   * Static entry that bypasses the providers entirely. The caller must supply already-built
   * objects, including the ProgramsRepository.
   */
  public static AuthRepository newInstance(Context context, FirebaseMessaging messaging,
      GraphqlApiClient configApi, EventTracker tracker, PreferencesManager preferences,
      SimpleStorage storage, SessionManager session, LocalDataRepository client,
      ProgramsRepository accountRepo, AuthRestApi authApi) {
    return new AuthRepository(context, messaging, configApi, tracker, preferences, storage, session, client, accountRepo, authApi);
  }
}
