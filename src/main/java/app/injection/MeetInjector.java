/*
 * Targets MeetingActionsBottomSheet by declaring its AndroidInjector. A nested Factory builds it
 * from that instance.
 */
package app.injection;

import com.dravono.apps.feature.myvisits.meet.MeetingActionsBottomSheet;

import dagger.android.AndroidInjector;

public interface MeetInjector extends AndroidInjector<MeetingActionsBottomSheet> {

  interface MeetInjectorFactory extends AndroidInjector.Factory<MeetingActionsBottomSheet> {
  }
}
