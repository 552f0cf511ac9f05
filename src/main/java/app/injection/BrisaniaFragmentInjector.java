package app.injection;

import com.dravono.apps.feature.scan.brisania.BrisaniaFragment;

import dagger.android.AndroidInjector;

/**
 * Injects BrisaniaFragment. The factory's create() is given that exact fragment.
 */
public interface BrisaniaFragmentInjector extends AndroidInjector<BrisaniaFragment> {

  interface BrisaniaFragmentInjectorFactory extends AndroidInjector.Factory<BrisaniaFragment> {
  }
}
