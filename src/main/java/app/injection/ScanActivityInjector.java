/*
 * AndroidInjector for ScanActivity, with a nested Factory that builds it from the activity.
 */
package app.injection;

import com.dravono.apps.feature.scan.base.ScanActivity;

import dagger.android.AndroidInjector;

public interface ScanActivityInjector extends AndroidInjector<ScanActivity> {
  interface ScanActivityInjectorFactory extends AndroidInjector.Factory<ScanActivity> {
  }
}
