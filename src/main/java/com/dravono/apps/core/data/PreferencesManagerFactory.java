/*
 * Produces PreferencesManager objects from an Android Context and a Gson instance. get() resolves
 * both providers and passes them to newInstance, which calls the constructor, so each get() builds
 * a new manager.
 */
package com.dravono.apps.core.data;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class PreferencesManagerFactory implements Provider {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;
  public PreferencesManagerFactory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }
  @Override
  public PreferencesManager get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }
  public static PreferencesManagerFactory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new PreferencesManagerFactory(contextProvider, gsonProvider);
  }
  /**
   * Callable directly when the Context and Gson are already in hand.
   */
  public static PreferencesManager newInstance(Context context, Gson gson) {
    return new PreferencesManager(context, gson);
  }
}
