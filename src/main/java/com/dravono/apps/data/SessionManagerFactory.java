package com.dravono.apps.data;

import android.content.Context;

import com.google.gson.Gson;

import ed.a_2;

/**
 * Builds a SessionManager from a Context and a Gson. Nothing is cached, so each get call creates a
 * new SessionManager and fetches both dependencies again.
 */
public final class SessionManagerFactory implements a_2<SessionManager> {
  private final a_2<Context> contextProvider;

  private final a_2<Gson> gsonProvider;

  public SessionManagerFactory(a_2<Context> contextProvider,
      a_2<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static SessionManagerFactory create(a_2<Context> contextProvider,
      a_2<Gson> gsonProvider) {
    return new SessionManagerFactory(contextProvider, gsonProvider);
  }

  public static SessionManager newSessionManager(Context context, Gson gson) {
    return new SessionManager(context, gson);
  }

  @Override
  public SessionManager get() {
    return newSessionManager(contextProvider.get(), gsonProvider.get());
  }
}
