/*
 * AndroidInjector for MainActivity, with a nested Factory that builds it from the activity.
 */
package app.injection;

import com.dravono.apps.android.ui.main.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivityInjector extends AndroidInjector<MainActivity> {
  interface MainActivityInjectorFactory extends AndroidInjector.Factory<MainActivity> {
  }
}
