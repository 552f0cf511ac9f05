/*
 * Dagger injector for PeopleFragment. The nested Factory turns a fragment instance into its
 * injector.
 */
package app.injection;

import com.dravono.apps.feature.people.list.list.PeopleFragment;

import dagger.android.AndroidInjector;

public interface PeopleFragmentInjector extends AndroidInjector<PeopleFragment> {
  interface PeopleFragmentInjectorFactory extends AndroidInjector.Factory<PeopleFragment> {
  }
}
