/*
 * Supplies Android Resources to Dagger. get() takes a Context from the provider and hands it to
 * the static provideResources, which asks the module and rejects null.
 */
package app.injection;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourcesFactory implements Provider<Resources> {
  private final FirebaseProvider module;

  private final Provider<Context> contextProvider;

  public ResourcesFactory(FirebaseProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // The Context comes from the provider on each call, so nothing is resolved while create() or
    // the constructor runs.
    return provideResources(module, contextProvider.get());
  }

  public static ResourcesFactory create(FirebaseProvider module, Provider<Context> contextProvider) {
    return new ResourcesFactory(module, contextProvider);
  }

  public static Resources provideResources(FirebaseProvider module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideResources(context));
  }
}
