/*
 * Builds an AuthRestApi for Dagger from an OkHttpClient and a Gson, both pulled from providers
 * inside get(). The static provideAuthRestApi passes them to the module and refuses a null result.
 */
package app.injection;

import com.google.gson.Gson;
import com.dravono.apps.core.data.network.AuthRestApi;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class AuthRestApiFactory implements Provider<AuthRestApi> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public AuthRestApiFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AuthRestApi get() {
    // Java evaluates arguments left to right, so the OkHttpClient provider is queried before the
    // Gson provider on each call.
    return provideAuthRestApi(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static AuthRestApiFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new AuthRestApiFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static AuthRestApi provideAuthRestApi(NetworkModule module, OkHttpClient okHttpClient,
      Gson gson) {
    // A null from the module's provideAuthRestApi raises NullPointerException here instead of
    // reaching the injection site.
    return Preconditions.checkNotNullFromProvides(module.provideAuthRestApi(okHttpClient, gson));
  }
}
