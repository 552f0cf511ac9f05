/*
 * Declares Dagger injection for EditAddressFragment. The nested Factory builds the injector from
 * the fragment whose fields get set.
 */
package app.injection;

import com.dravono.apps.feature.people.edit.fragment.EditAddressFragment;

import dagger.android.AndroidInjector;

public interface EditAddressFragmentInjector extends AndroidInjector<EditAddressFragment> {

  interface EditAddressFragmentInjectorFactory extends AndroidInjector.Factory<EditAddressFragment> {
  }
}
