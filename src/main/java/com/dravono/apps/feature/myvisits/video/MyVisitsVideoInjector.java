/*
 * Assigns a MyVisitsNavigator to a MyVideosFragment's navigator field, and the fragment is passed
 * as the first argument.
 */
package com.dravono.apps.feature.myvisits.video;

import com.dravono.apps.feature.myvisits.MyVisitsNavigator;

public final class MyVisitsVideoInjector {
  public static final void injectMyVisits(MyVideosFragment $this$injectMyVisits,
      MyVisitsNavigator myVisitsNavigator) {
    $this$injectMyVisits.navigator = myVisitsNavigator;
  }
}
