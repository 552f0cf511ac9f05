/*
 * Targets MyMeetingsFragment by declaring its Dagger AndroidInjector. A nested Factory creates it
 * from the fragment.
 */
package app.injection;

import com.dravono.apps.feature.myvisits.meet.meeting.MyMeetingsFragment;

import dagger.android.AndroidInjector;

public interface MeetingInjector extends AndroidInjector<MyMeetingsFragment> {
  interface MeetingInjectorFactory extends AndroidInjector.Factory<MyMeetingsFragment> {
  }
}
