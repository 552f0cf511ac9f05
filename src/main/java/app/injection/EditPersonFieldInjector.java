/*
 * Targets EditBioFragment by declaring its AndroidInjector. A nested Factory creates the injector
 * from the fragment.
 */
package app.injection;

import com.dravono.apps.feature.people.edit.fragment.EditBioFragment;

import dagger.android.AndroidInjector;

public interface EditPersonFieldInjector extends AndroidInjector<EditBioFragment> {
  interface EditPersonFieldInjectorFactory extends AndroidInjector.Factory<EditBioFragment> {
  }
}
