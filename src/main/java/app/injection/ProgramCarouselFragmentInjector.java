/*
 * AndroidInjector for ProgramCarouselFragment, plus a nested Factory whose create() builds the
 * injector from that fragment instance.
 */
package app.injection;

import com.dravono.apps.feature.sessions.details.ProgramCarouselFragment;

import dagger.android.AndroidInjector;

public interface ProgramCarouselFragmentInjector extends AndroidInjector<ProgramCarouselFragment> {
  interface ProgramCarouselFragmentInjectorFactory extends AndroidInjector.Factory<ProgramCarouselFragment> {
  }
}
