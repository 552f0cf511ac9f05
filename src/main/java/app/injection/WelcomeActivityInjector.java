package app.injection;

import com.dravono.apps.feature.login.welcome.WelcomeActivity;

import dagger.android.AndroidInjector;

/**
 * Fills WelcomeActivity. The nested factory makes one injector per activity.
 */
public interface WelcomeActivityInjector extends AndroidInjector<WelcomeActivity> {
  interface WelcomeActivityInjectorFactory extends AndroidInjector.Factory<WelcomeActivity> {
  }
}
