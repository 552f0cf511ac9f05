package app.injection;

import com.dravono.apps.android.ui.pellatro.PellatroActivity;

import dagger.android.AndroidInjector;

/**
 * Fills PellatroActivity. create() is given the activity whose fields get set.
 */
public interface PellatroActivityInjector extends AndroidInjector<PellatroActivity> {
  interface PellatroActivityInjectorFactory extends AndroidInjector.Factory<PellatroActivity> {
  }
}
