/*
 * Declares the AndroidInjector for GenericEditActivity. The nested Factory receives the activity
 * and returns its injector.
 */
package app.injection;

import com.dravono.apps.android.ui.edit.GenericEditActivity;

import dagger.android.AndroidInjector;

public interface GenericEditActivityInjector extends AndroidInjector<GenericEditActivity> {
  interface GenericEditActivityInjectorFactory extends AndroidInjector.Factory<GenericEditActivity> {
  }
}
