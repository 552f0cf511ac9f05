/*
 * AndroidInjector for LiveDiscussionFragment. The nested Factory's create() takes the fragment and
 * returns the injector for its fields.
 */
package app.injection;

import com.dravono.apps.feature.sessions.details.LiveDiscussionFragment;

import dagger.android.AndroidInjector;

public interface LiveDiscussionFragmentInjector extends AndroidInjector<LiveDiscussionFragment> {
  interface LiveDiscussionFragmentInjectorFactory extends AndroidInjector.Factory<LiveDiscussionFragment> {
  }
}
