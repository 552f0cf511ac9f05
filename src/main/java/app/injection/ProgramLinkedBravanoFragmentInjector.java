package app.injection;

import com.dravono.apps.feature.sessions.details.ProgramLinkedBravanoFragment;

import dagger.android.AndroidInjector;

/**
 * Fills ProgramLinkedBravanoFragment. create() receives the fragment whose fields get set.
 */
public interface ProgramLinkedBravanoFragmentInjector extends AndroidInjector<ProgramLinkedBravanoFragment> {
  interface ProgramLinkedBravanoFragmentInjectorFactory extends AndroidInjector.Factory<ProgramLinkedBravanoFragment> {
  }
}
