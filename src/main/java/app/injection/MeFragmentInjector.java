/*
 * Dagger injector for MeFragment. Its nested Factory creates the injector from the fragment
 * instance.
 */
package app.injection;

import com.dravono.apps.android.ui.me.MeFragment;

import dagger.android.AndroidInjector;

public interface MeFragmentInjector extends AndroidInjector<MeFragment> {

  interface MeFragmentInjectorFactory extends AndroidInjector.Factory<MeFragment> {
  }
}
