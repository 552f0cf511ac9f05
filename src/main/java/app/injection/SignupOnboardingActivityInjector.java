package app.injection;

import com.dravono.apps.legacy.phone.SignupOnboardingActivity;

import dagger.android.AndroidInjector;

/**
 * Fills SignupOnboardingActivity. The nested factory makes one injector per activity.
 */
public interface SignupOnboardingActivityInjector extends AndroidInjector<SignupOnboardingActivity> {
  interface SignupOnboardingActivityInjectorFactory extends AndroidInjector.Factory<SignupOnboardingActivity> {
  }
}
