/*
 * AndroidInjector contract for PeopleHelpFragment, plus a nested Factory whose create() receives
 * the fragment to fill.
 */
package app.injection;

import com.dravono.apps.feature.people.list.list.PeopleHelpFragment;

import dagger.android.AndroidInjector;

public interface PeopleHelpFragmentInjector extends AndroidInjector<PeopleHelpFragment> {
  interface PeopleHelpFragmentInjectorFactory extends AndroidInjector.Factory<PeopleHelpFragment> {
  }
}
