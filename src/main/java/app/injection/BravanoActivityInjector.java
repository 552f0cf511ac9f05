package app.injection;

import com.dravono.apps.feature.bravano.BravanoActivity;

import dagger.android.AndroidInjector;

/**
 * Injects BravanoActivity. The nested factory makes one injector per activity.
 */
public interface BravanoActivityInjector extends AndroidInjector<BravanoActivity> {
  interface BravanoActivityInjectorFactory extends AndroidInjector.Factory<BravanoActivity> {
  }
}
