/*
 * AndroidInjector for ViewModelFragment2, with a nested Factory that creates it from the fragment
 * to be filled.
 */
package app.injection;

import com.dravono.apps.core.ui.base.ViewModelFragment2;

import dagger.android.AndroidInjector;

public interface BaseUiInjector extends AndroidInjector<ViewModelFragment2> {

  interface BaseUiInjectorFactory extends AndroidInjector.Factory<ViewModelFragment2> {
  }
}
