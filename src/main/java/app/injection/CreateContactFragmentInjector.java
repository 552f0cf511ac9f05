/*
 * AndroidInjector for CreateContactFragment. The nested Factory's create() takes the fragment and
 * returns the injector for its members.
 */
package app.injection;

import com.dravono.apps.android.ui.contacts.create.CreateContactFragment;

import dagger.android.AndroidInjector;

public interface CreateContactFragmentInjector extends AndroidInjector<CreateContactFragment> {

  interface CreateContactFragmentInjectorFactory extends AndroidInjector.Factory<CreateContactFragment> {
  }
}
