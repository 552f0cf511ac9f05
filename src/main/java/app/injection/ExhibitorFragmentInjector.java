/*
 * Declares the AndroidInjector for ExhibitorFragment. A nested Factory's create() receives the
 * fragment whose fields get set.
 */
package app.injection;

import com.dravono.apps.feature.bravano.details.ExhibitorFragment;

import dagger.android.AndroidInjector;

public interface ExhibitorFragmentInjector extends AndroidInjector<ExhibitorFragment> {
  interface ExhibitorFragmentInjectorFactory extends AndroidInjector.Factory<ExhibitorFragment> {
  }
}
