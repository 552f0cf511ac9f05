/*
 * Dagger injector for FirebaseService, with a nested Factory that creates it from the service
 * instance.
 */
package app.injection;

import com.dravono.apps.android.notification.FirebaseService;

import dagger.android.AndroidInjector;

public interface FirebaseServiceInjector extends AndroidInjector<FirebaseService> {
  interface FirebaseServiceInjectorFactory extends AndroidInjector.Factory<FirebaseService> {
  }
}
