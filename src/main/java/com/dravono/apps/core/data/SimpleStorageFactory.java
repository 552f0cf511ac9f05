package com.dravono.apps.core.data;

import android.content.Context;

import com.google.gson.Gson;

import ed.a_2;

/**
 * Holds only the providers. get() resolves both and constructs a fresh SimpleStorage each time,
 * keeping no instance between calls.
 */
public final class SimpleStorageFactory implements a_2 {
  private final a_2<Context> contextProvider;
  private final a_2<Gson> gsonProvider;
  public SimpleStorageFactory(a_2<Context> contextProvider, a_2<
      Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }
  @Override
  public SimpleStorage get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }
  public static SimpleStorageFactory create(a_2<Context> contextProvider,
      a_2<Gson> gsonProvider) {
    return new SimpleStorageFactory(contextProvider, gsonProvider);
  }
  /**
   * Builds directly from resolved values, for callers that already hold them.
   */
  public static SimpleStorage newInstance(Context context, Gson gson) {
    return new SimpleStorage(context, gson);
  }
}
