/*
 * Dagger AndroidInjector declaration for LinkedBravanoListFragment. When inject() is called, the
 * injector from the nested Factory sets the fragment's injected members.
 */
package app.injection;

import com.dravono.apps.feature.bravano.linked.LinkedBravanoListFragment;

import dagger.android.AndroidInjector;

/**
 * Injects LinkedBravanoListFragment. create() receives the fragment to fill.
 */
public interface LinkedBravanoListFragmentInjector extends AndroidInjector<LinkedBravanoListFragment> {
  interface LinkedBravanoListFragmentInjectorFactory extends AndroidInjector.Factory<LinkedBravanoListFragment> {
  }
}
