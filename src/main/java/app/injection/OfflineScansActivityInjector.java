/*
 * Dagger AndroidInjector for OfflineScansActivity, with a nested Factory that creates it from the
 * activity being injected.
 */
package app.injection;

import com.dravono.apps.feature.scan.offline.details.OfflineScansActivity;

import dagger.android.AndroidInjector;

public interface OfflineScansActivityInjector extends AndroidInjector<OfflineScansActivity> {

  interface OfflineScansActivityInjectorFactory extends AndroidInjector.Factory<OfflineScansActivity> {}
}
