/*
 * Targets OnboardingPageFragment by declaring its Dagger AndroidInjector. A nested Factory builds
 * it from the fragment.
 */
package app.injection;

import com.dravono.apps.feature.login.welcome.OnboardingPageFragment;

import dagger.android.AndroidInjector;

public interface WelcomeInjector extends AndroidInjector<OnboardingPageFragment> {
  interface WelcomeInjectorFactory extends AndroidInjector.Factory<OnboardingPageFragment> {
  }
}
