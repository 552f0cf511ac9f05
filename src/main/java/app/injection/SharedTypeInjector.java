/*
 * AndroidInjector for SharedType, with a nested Factory that builds it from the instance.
 */
package app.injection;

import common.SharedType;

import dagger.android.AndroidInjector;

public interface SharedTypeInjector extends AndroidInjector<SharedType> {

  interface SharedTypeInjectorFactory extends AndroidInjector.Factory<SharedType> {
  }
}
