/*
 * Static setters for a ViewModelDialogFragment. They assign its coloring manager and view-model
 * factory and forward a ViewModelInjector to the fragment's injectViewModel. No state is kept
 * here.
 */
package com.dravono.apps.core.ui.base;

import viewmodel.ViewModelFactory;

import theme.ColoringManager;

public final class BaseListMembersInjector<S extends ViewState, VM extends BaseEventViewModel<S>> {
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectColoringManager(ViewModelDialogFragment<S, VM> instance,
      ColoringManager coloringManager) {
    instance.appColoringManager = coloringManager;
  }

  /**
   * Forwards instead of assigning, so the fragment's own injectViewModel controls what happens
   * with the injector.
   */
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectViewModel(ViewModelDialogFragment<S, VM> instance,
      ViewModelInjector viewModelInjector) {
    instance.injectViewModel(viewModelInjector);
  }

  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectViewModelFactory(
      ViewModelDialogFragment<S, VM> instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
