/*
 * Lazily created singleton Provider. Each get returns a fresh FilterCommunicator, so code that
 * needs one shared communicator must keep the returned object.
 */
package com.dravono.apps.core.ui.base.filter;

import javax.inject.Provider;

public final class FilterStateProvider implements Provider<FilterCommunicator> {

  public static FilterStateProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public FilterCommunicator get() {
    return newFilterState();
  }

  public static FilterCommunicator newFilterState() {
    return new FilterCommunicator();
  }

  private static final class SingletonHolder {
    private static final FilterStateProvider INSTANCE = new FilterStateProvider();
  }
}
