/*
 * Assigns a MyVisitsNavigator to the navigator field of a MyProductsFragment, which the static
 * method takes as its first argument.
 */
package com.dravono.apps.feature.myvisits.product;

import com.dravono.apps.feature.myvisits.MyVisitsNavigator;

public final class MyVisitsProductInjector {
  public static final void injectMyVisits(MyProductsFragment $this$injectMyVisits,
      MyVisitsNavigator myVisitsNavigator) {
    $this$injectMyVisits.navigator = myVisitsNavigator;
  }
}
