/*
 * Targets PeopleListFragment by declaring its Dagger AndroidInjector. A nested Factory builds it
 * from the fragment.
 */
package app.injection;

import com.dravono.apps.feature.people.list.list.PeopleListFragment;

import dagger.android.AndroidInjector;

public interface PeopleListItemInjector extends AndroidInjector<PeopleListFragment> {

  interface PeopleListItemInjectorFactory extends AndroidInjector.Factory<PeopleListFragment> {
  }
}
