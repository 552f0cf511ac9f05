package app.injection;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

public final class GsonFactory {
  /**
   * Static only. A null from provideGson throws NullPointerException here.
   */
  public static Gson provideGson(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideGson());
  }
}
