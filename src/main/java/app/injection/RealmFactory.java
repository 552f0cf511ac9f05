/*
 * Supplies an io.realm.RealmConfiguration to Dagger by asking the held module through the static
 * provideRealm. provideRealm throws NullPointerException on a null result.
 */
package app.injection;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RealmFactory implements Provider<io.realm.RealmConfiguration> {
  private final AppDatabaseProvider module;

  public RealmFactory(AppDatabaseProvider module) {
    this.module = module;
  }

  @Override
  public io.realm.RealmConfiguration get() {
    // Unlike the Context-based factories, this needs no other provider. Only the stored module is
    // consulted on each call.
    return provideRealm(module);
  }

  public static RealmFactory create(AppDatabaseProvider module) {
    return new RealmFactory(module);
  }

  public static io.realm.RealmConfiguration provideRealm(AppDatabaseProvider module) {
    return Preconditions.checkNotNullFromProvides(module.provideRealmConfiguration());
  }
}
