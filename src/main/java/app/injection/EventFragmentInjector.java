/*
 * AndroidInjector for EventFragment, with a nested Factory that creates it from the fragment to be
 * injected.
 */
package app.injection;

import com.dravono.apps.android.ui.home.event.EventFragment;

import dagger.android.AndroidInjector;

public interface EventFragmentInjector extends AndroidInjector<EventFragment> {
  interface EventFragmentInjectorFactory extends AndroidInjector.Factory<EventFragment> {
  }
}
