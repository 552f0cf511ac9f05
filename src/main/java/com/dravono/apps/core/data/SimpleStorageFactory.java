/*
 * Produces SimpleStorage objects from an Android Context and a Gson instance. Each get() call
 * resolves both providers and passes them to newInstance, so every call builds a new
 * SimpleStorage. It takes the same two inputs as PreferencesManagerFactory.
 */
package com.dravono.apps.core.data;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class SimpleStorageFactory implements Provider {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;
  public SimpleStorageFactory(Provider<Context> contextProvider, Provider<
      Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }
  @Override
  public SimpleStorage get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }
  public static SimpleStorageFactory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new SimpleStorageFactory(contextProvider, gsonProvider);
  }
  public static SimpleStorage newInstance(Context context, Gson gson) {
    return new SimpleStorage(context, gson);
  }
}
