/*
 * Dagger AndroidInjector for PeopleListActivity. Its nested Factory takes the activity and returns
 * the injector for its members.
 */
package app.injection;

import com.dravono.apps.feature.people.list.PeopleListActivity;

import dagger.android.AndroidInjector;

public interface PeopleListActivityInjector extends AndroidInjector<PeopleListActivity> {
  interface PeopleListActivityInjectorFactory extends AndroidInjector.Factory<PeopleListActivity> {
  }
}
