/*
 * Static setter that assigns a FilterCommunicator to a FilterSheetFragment's filterCommunicator
 * field.
 */
package com.dravono.apps.core.ui.base.filter;

import com.dravono.apps.core.ui.base.BaseEventViewModel;
import com.dravono.apps.core.ui.base.ViewState;

public final class FilterFragmentMembersInjector<S extends ViewState, VM extends BaseEventViewModel<S>> {
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectFilterState(FilterSheetFragment<S, VM> instance,
      FilterCommunicator filterCommunicator) {
    instance.filterCommunicator = filterCommunicator;
  }
}
