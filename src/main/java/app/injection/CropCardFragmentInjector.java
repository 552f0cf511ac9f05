/*
 * Dagger injector for CropCardFragment, with a nested Factory that creates it from the fragment
 * instance.
 */
package app.injection;

import com.dravono.apps.feature.scan.card.crop.CropCardFragment;

import dagger.android.AndroidInjector;

public interface CropCardFragmentInjector extends AndroidInjector<CropCardFragment> {

  interface CropCardFragmentInjectorFactory extends AndroidInjector.Factory<CropCardFragment> {
  }
}
