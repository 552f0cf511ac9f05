/*
 * Supplies a NonPurgeableDatabase to Dagger. get() fetches a Context from the held provider and
 * passes it, with the module, to the static provideNonPurgeableDatabase, which rejects a null
 * result.
 */
package app.injection;

import android.content.Context;

import com.dravono.apps.core.data.db.room.NonPurgeableDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NonPurgeableDatabaseFactory implements Provider<NonPurgeableDatabase> {
  private final AppDatabaseProvider module;

  private final Provider<Context> contextProvider;

  public NonPurgeableDatabaseFactory(AppDatabaseProvider module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NonPurgeableDatabase get() {
    // The Context is looked up on every get(), so building the factory through create() or the
    // constructor only stores references.
    return provideNonPurgeableDatabase(module, contextProvider.get());
  }

  public static NonPurgeableDatabaseFactory create(AppDatabaseProvider module,
      Provider<Context> contextProvider) {
    return new NonPurgeableDatabaseFactory(module, contextProvider);
  }

  public static NonPurgeableDatabase provideNonPurgeableDatabase(AppDatabaseProvider module,
      Context context) {
    // A null from the module's provideNonPurgeableDatabase throws NullPointerException here rather
    // than reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.provideNonPurgeableDatabase(context));
  }
}
