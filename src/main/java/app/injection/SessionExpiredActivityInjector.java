package app.injection;

import com.dravono.apps.android.ui.main.SessionExpiredActivity;

import dagger.android.AndroidInjector;

/**
 * Fills SessionExpiredActivity. The nested factory makes one injector per activity.
 */
public interface SessionExpiredActivityInjector extends AndroidInjector<SessionExpiredActivity> {
  interface SessionExpiredActivityInjectorFactory extends AndroidInjector.Factory<SessionExpiredActivity> {
  }
}
