/*
 * Targets EditContactFragment with a Dagger AndroidInjector. Its nested Factory's create() takes
 * the fragment to fill.
 */
package app.injection;

import com.dravono.apps.feature.people.edit.fragment.EditContactFragment;

import dagger.android.AndroidInjector;

public interface EditFragmentInjector extends AndroidInjector<EditContactFragment> {

  interface EditFragmentInjectorFactory extends AndroidInjector.Factory<EditContactFragment> {
  }
}
