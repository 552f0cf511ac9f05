/*
 * Dagger injector contract for EventListFragment. The nested Factory turns a fragment instance
 * into its injector.
 */
package app.injection;

import com.dravono.apps.android.ui.home.list.EventListFragment;

import dagger.android.AndroidInjector;

public interface EventListFragmentInjector extends AndroidInjector<EventListFragment> {
  interface EventListFragmentInjectorFactory extends AndroidInjector.Factory<EventListFragment> {
  }
}
