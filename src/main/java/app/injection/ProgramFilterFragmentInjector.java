/*
 * Dagger injector for ProgramFilterFragment. The nested Factory receives the fragment and returns
 * the injector for its fields.
 */
package app.injection;

import com.dravono.apps.feature.sessions.list.ProgramFilterFragment;

import dagger.android.AndroidInjector;

public interface ProgramFilterFragmentInjector extends AndroidInjector<ProgramFilterFragment> {
  interface ProgramFilterFragmentInjectorFactory extends AndroidInjector.Factory<ProgramFilterFragment> {
  }
}
