/*
 * Supplies a WorkManager to Dagger. get() obtains a Context from the held provider and passes it
 * to the static provideWorkManager, which asks the module and throws NullPointerException on null.
 */
package app.injection;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkManagerFactory implements Provider<WorkManager> {
  private final WorkManagerProvider module;

  private final Provider<Context> contextProvider;

  public WorkManagerFactory(WorkManagerProvider module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    // The Context is resolved on each call to get(). The constructor and create() only store the
    // module and the provider.
    return provideWorkManager(module, contextProvider.get());
  }

  public static WorkManagerFactory create(WorkManagerProvider module,
      Provider<Context> contextProvider) {
    return new WorkManagerFactory(module, contextProvider);
  }

  public static WorkManager provideWorkManager(WorkManagerProvider module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideWorkManager(context));
  }
}
