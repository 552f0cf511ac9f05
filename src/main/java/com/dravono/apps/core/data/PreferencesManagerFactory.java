package com.dravono.apps.core.data;

import android.content.Context;

import com.google.gson.Gson;

import ed.a_2;

/**
 * Takes Context and Gson and builds a new PreferencesManager on each get(), with no caching.
 */
public final class PreferencesManagerFactory implements a_2 {
  private final a_2<Context> contextProvider;
  private final a_2<Gson> gsonProvider;
  public PreferencesManagerFactory(a_2<Context> contextProvider,
      a_2<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }
  @Override
  public PreferencesManager get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }
  public static PreferencesManagerFactory create(a_2<Context> contextProvider,
      a_2<Gson> gsonProvider) {
    return new PreferencesManagerFactory(contextProvider, gsonProvider);
  }
  /**
   * For callers already holding both values; this skips the providers.
   */
  public static PreferencesManager newInstance(Context context, Gson gson) {
    return new PreferencesManager(context, gson);
  }
}
