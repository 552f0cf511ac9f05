/*
 * Lazily created singleton Provider. Every get call builds a new DefaultViewModel, and the holder
 * class creates INSTANCE only on the first getInstance call.
 */
package com.dravono.apps.core.ui.base;

import javax.inject.Provider;

public final class PresenterProvider implements Provider<DefaultViewModel> {

  public static PresenterProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public DefaultViewModel get() {
    return newPresenter();
  }

  public static DefaultViewModel newPresenter() {
    return new DefaultViewModel();
  }

  private static final class SingletonHolder {
    private static final PresenterProvider INSTANCE = new PresenterProvider();
  }
}
