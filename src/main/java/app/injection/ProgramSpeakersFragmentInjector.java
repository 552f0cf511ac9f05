/*
 * Dagger AndroidInjector contract for ProgramSpeakersFragment. The nested Factory builds the
 * injector from the fragment whose fields get set.
 */
package app.injection;

import com.dravono.apps.feature.sessions.details.speakers.ProgramSpeakersFragment;

import dagger.android.AndroidInjector;

public interface ProgramSpeakersFragmentInjector extends AndroidInjector<ProgramSpeakersFragment> {
  interface ProgramSpeakersFragmentInjectorFactory extends AndroidInjector.Factory<ProgramSpeakersFragment> {
  }
}
