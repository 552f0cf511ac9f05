/*
 * Dagger injector for SplashActivity. The nested Factory receives the activity and returns its
 * injector.
 */
package app.injection;

import com.dravono.apps.android.ui.splash.SplashActivity;

import dagger.android.AndroidInjector;

public interface SplashActivityInjector extends AndroidInjector<SplashActivity> {
  interface SplashActivityInjectorFactory extends AndroidInjector.Factory<SplashActivity> {
  }
}
