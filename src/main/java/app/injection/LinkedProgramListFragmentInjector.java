/*
 * Declares the Dagger AndroidInjector for LinkedProgramListFragment and a nested Factory that
 * builds it from that fragment.
 */
package app.injection;

import com.dravono.apps.feature.sessions.linked.LinkedProgramListFragment;

import dagger.android.AndroidInjector;

public interface LinkedProgramListFragmentInjector extends AndroidInjector<LinkedProgramListFragment> {
  interface LinkedProgramListFragmentInjectorFactory extends AndroidInjector.Factory<LinkedProgramListFragment> {
  }
}
