/*
 * Targets AdvertisementDialogFragment by declaring its Dagger AndroidInjector. A nested Factory
 * builds it from the fragment.
 */
package app.injection;

import com.dravono.apps.android.ui.home.event.AdvertisementDialogFragment;

import dagger.android.AndroidInjector;

public interface EventHostInjector extends AndroidInjector<AdvertisementDialogFragment> {
  interface EventHostInjectorFactory extends AndroidInjector.Factory<AdvertisementDialogFragment> {
  }
}
