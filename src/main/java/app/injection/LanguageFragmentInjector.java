/*
 * AndroidInjector for LanguageFragment, with a nested Factory that turns the fragment into its
 * injector.
 */
package app.injection;

import com.dravono.apps.android.ui.me.language.LanguageFragment;

import dagger.android.AndroidInjector;

public interface LanguageFragmentInjector extends AndroidInjector<LanguageFragment> {
  interface LanguageFragmentInjectorFactory extends AndroidInjector.Factory<LanguageFragment> {
  }
}
