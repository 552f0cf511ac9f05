/*
 * Supplies SessionManager objects to a dependency-injection container: get() reads a Context and a
 * Gson from the stored providers and passes them to newSessionManager, which builds a new
 * SessionManager on every call.
 */
package com.dravono.apps.data;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class SessionManagerFactory implements Provider<SessionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public SessionManagerFactory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static SessionManagerFactory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new SessionManagerFactory(contextProvider, gsonProvider);
  }

  /**
   * Builds directly from values already resolved, without going through the providers.
   */
  public static SessionManager newSessionManager(Context context, Gson gson) {
    return new SessionManager(context, gson);
  }

  @Override
  public SessionManager get() {
    return newSessionManager(contextProvider.get(), gsonProvider.get());
  }
}
