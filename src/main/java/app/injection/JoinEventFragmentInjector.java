/*
 * Dagger injector for JoinEventFragment. The nested Factory creates it from a fragment instance.
 */
package app.injection;

import com.dravono.apps.android.ui.home.join.JoinEventFragment;

import dagger.android.AndroidInjector;

public interface JoinEventFragmentInjector extends AndroidInjector<JoinEventFragment> {
  interface JoinEventFragmentInjectorFactory extends AndroidInjector.Factory<JoinEventFragment> {
  }
}
