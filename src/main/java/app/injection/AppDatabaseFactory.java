/*
 * Supplies an AppDatabase to Dagger. get() reads a Context from the held provider, then the static
 * provideAppDatabase asks the module for the database and rejects a null result.
 */
package app.injection;

import android.content.Context;

import com.dravono.apps.core.data.db.room.AppDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppDatabaseFactory implements Provider<AppDatabase> {
  private final AppDatabaseProvider module;

  private final Provider<Context> contextProvider;

  public AppDatabaseFactory(AppDatabaseProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is fetched on each get() call, not at construction, so the provider is consulted
    // only when a database is requested.
    return provideAppDatabase(module, contextProvider.get());
  }

  public static AppDatabaseFactory create(AppDatabaseProvider module, Provider<Context> contextProvider) {
    return new AppDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideAppDatabase(AppDatabaseProvider module, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // AppDatabase never leaves this method.
    return Preconditions.checkNotNullFromProvides(module.provideAppDatabase(context));
  }
}
