/*
 * Dagger injector contract for LoginWebViewActivity. The nested Factory creates it from the
 * activity whose members get injected.
 */
package app.injection;

import com.dravono.apps.feature.login.LoginWebViewActivity;

import dagger.android.AndroidInjector;

public interface LoginWebViewActivityInjector extends AndroidInjector<LoginWebViewActivity> {
  interface LoginWebViewActivityInjectorFactory extends AndroidInjector.Factory<LoginWebViewActivity> {
  }
}
