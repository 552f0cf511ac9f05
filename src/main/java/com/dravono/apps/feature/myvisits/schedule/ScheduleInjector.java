/*
 * Assigns a MyVisitsNavigator to a MyScheduleFragment's navigator field, and the fragment is
 * passed as the first argument.
 */
package com.dravono.apps.feature.myvisits.schedule;

import com.dravono.apps.feature.myvisits.MyVisitsNavigator;

public final class ScheduleInjector {
  public static final void injectMyVisits(MyScheduleFragment $this$injectMyVisits,
      MyVisitsNavigator myVisitsNavigator) {
    $this$injectMyVisits.navigator = myVisitsNavigator;
  }
}
