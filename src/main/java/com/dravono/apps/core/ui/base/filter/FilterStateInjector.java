/*
 * Static setter that assigns a FilterCommunicator to a FilterFragment's communicator field.
 */
package com.dravono.apps.core.ui.base.filter;

public final class FilterStateInjector {
  public static void injectFilterState(FilterFragment instance, FilterCommunicator filterCommunicator) {
    instance.communicator = filterCommunicator;
  }
}
