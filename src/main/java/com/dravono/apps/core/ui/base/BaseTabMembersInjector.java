/*
 * Static setters for a ViewModelFragment. They assign an EventTracker, a ColoringManager, a
 * FirebaseAnalytics instance and a view-model factory to its fields, and forward a
 * ViewModelInjector to the fragment's injectViewModel method.
 */
package com.dravono.apps.core.ui.base;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.dravono.apps.tracking.EventTracker;

import viewmodel.ViewModelFactory;

import theme.ColoringManager;

public final class BaseTabMembersInjector<S extends ViewState, VM extends BaseEventViewModel<S>> {
  /**
   * The analytics field receives an EventTracker. FirebaseAnalytics goes to the separate
   * firebaseAnalytics field.
   */
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectAnalytics(ViewModelFragment<S, VM> instance,
      EventTracker analytics) {
    instance.analytics = analytics;
  }

  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectColoringManager(ViewModelFragment<S, VM> instance,
      ColoringManager coloringManager) {
    instance.appColoringManager = coloringManager;
  }

  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectFirebaseAnalytics(ViewModelFragment<S, VM> instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectViewModel(ViewModelFragment<S, VM> instance,
      ViewModelInjector viewModelInjector) {
    // Delegates to the fragment rather than storing the injector.
    instance.injectViewModel(viewModelInjector);
  }

  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectViewModelFactory(ViewModelFragment<S, VM> instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
