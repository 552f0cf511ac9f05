package app.injection;

import com.dravono.apps.android.app.SignUpActivity;

import dagger.android.AndroidInjector;

/**
 * Fills SignUpActivity. The nested factory makes one injector per activity.
 */
public interface SignUpActivityInjector extends AndroidInjector<SignUpActivity> {
  interface SignUpActivityInjectorFactory extends AndroidInjector.Factory<SignUpActivity> {
  }
}
