/*
 * Targets ProgramPageFragment by declaring its Dagger AndroidInjector. A nested Factory creates it
 * from the fragment.
 */
package app.injection;

import com.dravono.apps.feature.sessions.details.ProgramPageFragment;

import dagger.android.AndroidInjector;

public interface SessionDetailsInjector extends AndroidInjector<ProgramPageFragment> {
  interface SessionDetailsInjectorFactory extends AndroidInjector.Factory<ProgramPageFragment> {
  }
}
