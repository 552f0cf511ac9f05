/*
 * Declares the AndroidInjector for TagContactsFragment and a nested Factory that builds it from
 * the fragment being filled.
 */
package app.injection;

import com.dravono.apps.android.ui.contacts.TagContactsFragment;

import dagger.android.AndroidInjector;

public interface TagContactsFragmentInjector extends AndroidInjector<TagContactsFragment> {

  interface TagContactsFragmentInjectorFactory extends AndroidInjector.Factory<TagContactsFragment> {
  }
}
