/*
 * Provider that builds a new FilterPresenter on every get call. It takes a ColoringManager from
 * the wrapped provider at that moment.
 */
package com.dravono.apps.core.ui.base.filter;

import javax.inject.Provider;

import theme.ColoringManager;

public final class FilterPresenterProvider implements Provider<FilterPresenter> {

  private final Provider<ColoringManager> dataSourceProvider;

  public FilterPresenterProvider(Provider<ColoringManager> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public FilterPresenter get() {
    return newPresenter(dataSourceProvider.get());
  }

  public static FilterPresenterProvider create(Provider<ColoringManager> dataSourceProvider) {
    return new FilterPresenterProvider(dataSourceProvider);
  }

  /**
   * Static builder that get uses. It can be called directly with a ColoringManager already in
   * hand.
   */
  public static FilterPresenter newPresenter(ColoringManager colors) {
    return new FilterPresenter(colors);
  }
}
