/*
 * Targets PersonFragment by declaring its AndroidInjector. A nested Factory creates the injector
 * from that fragment.
 */
package app.injection;

import com.dravono.apps.feature.people.person.PersonFragment;

import dagger.android.AndroidInjector;

public interface PersonDetailInjector extends AndroidInjector<PersonFragment> {
  interface PersonDetailInjectorFactory extends AndroidInjector.Factory<PersonFragment> {
  }
}
