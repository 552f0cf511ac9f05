/*
 * Declares how Dagger injects BookMeetingFragment. The nested Factory takes the fragment and
 * returns the injector for its fields.
 */
package app.injection;

import com.dravono.apps.feature.myvisits.meet.BookMeetingFragment;

import dagger.android.AndroidInjector;

public interface BookMeetingFragmentInjector extends AndroidInjector<BookMeetingFragment> {

  interface BookMeetingFragmentInjectorFactory extends AndroidInjector.Factory<BookMeetingFragment> {
  }
}
