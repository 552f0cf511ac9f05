/*
 * Declares the AndroidInjector for PeopleCarouselFragment. The nested Factory builds it from the
 * fragment whose fields get set.
 */
package app.injection;

import com.dravono.apps.feature.people.PeopleCarouselFragment;

import dagger.android.AndroidInjector;

public interface PeopleCarouselFragmentInjector extends AndroidInjector<PeopleCarouselFragment> {
  interface PeopleCarouselFragmentInjectorFactory extends AndroidInjector.Factory<PeopleCarouselFragment> {
  }
}
