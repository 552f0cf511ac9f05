/*
 * Dagger AndroidInjector for ExhibitorMembersFragment. Its nested Factory takes the fragment
 * instance and returns the injector for its fields.
 */
package app.injection;

import com.dravono.apps.feature.bravano.members.ExhibitorMembersFragment;

import dagger.android.AndroidInjector;

public interface ExhibitorMembersFragmentInjector extends AndroidInjector<ExhibitorMembersFragment> {
  interface ExhibitorMembersFragmentInjectorFactory extends AndroidInjector.Factory<ExhibitorMembersFragment> {
  }
}
