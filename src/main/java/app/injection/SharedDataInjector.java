/*
 * Dagger AndroidInjector for SharedData. The nested Factory creates it from a SharedData instance.
 */
package app.injection;

import shared.SharedData;

import dagger.android.AndroidInjector;

public interface SharedDataInjector extends AndroidInjector<SharedData> {
  interface SharedDataInjectorFactory extends AndroidInjector.Factory<SharedData> {
  }
}
