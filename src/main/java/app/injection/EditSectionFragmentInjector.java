/*
 * Targets EditCustomFieldsFragment by declaring its Dagger AndroidInjector. A nested Factory
 * builds that injector from the fragment instance.
 */
package app.injection;

import com.dravono.apps.feature.people.edit.fragment.EditCustomFieldsFragment;

import dagger.android.AndroidInjector;

public interface EditSectionFragmentInjector extends AndroidInjector<EditCustomFieldsFragment> {

  interface EditSectionFragmentInjectorFactory extends AndroidInjector.Factory<EditCustomFieldsFragment> {
  }
}
