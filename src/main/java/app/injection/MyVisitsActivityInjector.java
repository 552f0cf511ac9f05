/*
 * AndroidInjector for MyVisitsActivity. The nested Factory receives the activity and returns the
 * injector for it.
 */
package app.injection;

import com.dravono.apps.feature.myvisits.MyVisitsActivity;

import dagger.android.AndroidInjector;

public interface MyVisitsActivityInjector extends AndroidInjector<MyVisitsActivity> {
  interface MyVisitsActivityInjectorFactory extends AndroidInjector.Factory<MyVisitsActivity> {
  }
}
