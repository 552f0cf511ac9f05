/*
 * Static setters that fill an MvvmActivity's fields with its repository, analytics, coloring
 * manager, config, navigator, Android injector and view-model factory, and pass a
 * ViewModelInjector to the activity. Each method writes exactly one target, and the target is set
 * by the parameter type, so check the body before relying on a method name.
 */
package com.dravono.apps.core.ui.base;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.config.AppConfig2;

import com.dravono.apps.core.data.AuthRepository;

import viewmodel.ViewModelFactory;

import core.AppNavigator;

import theme.ColoringManager;

import dagger.android.DispatchingAndroidInjector;

public final class BaseFragmentMembersInjector<S extends ViewState, VM extends BaseEventViewModel<S>> {
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectSession(MvvmActivity<S, VM> instance,
      AuthRepository accessRepository) {
    instance.accessRepository = accessRepository;
  }

  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectAnalytics(MvvmActivity<S, VM> instance,
      FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Sets only appColoringManager, from the ColoringManager argument. No other activity field
   * changes.
   */
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectRouter(MvvmActivity<S, VM> instance,
      ColoringManager appColoringManager) {
    instance.appColoringManager = appColoringManager;
  }

  /**
   * Sets only the activity's config field, from the AppConfig2 argument.
   */
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectNavigator(MvvmActivity<S, VM> instance,
      AppConfig2 config) {
    instance.config = config;
  }

  /**
   * Sets coreUINavigator, from the AppNavigator argument.
   */
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectBus(MvvmActivity<S, VM> instance,
      AppNavigator appNavigator) {
    instance.coreUINavigator = appNavigator;
  }

  /**
   * Sets the activity's injector field to the DispatchingAndroidInjector that is passed in.
   */
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectErrorHandler(MvvmActivity<S, VM> instance,
      DispatchingAndroidInjector<Object> injector) {
    instance.injector = injector;
  }

  /**
   * Hands the ViewModelInjector to the activity's injectViewModel method and assigns no field
   * directly.
   */
  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectBackPressHandler(MvvmActivity<S, VM> instance,
      ViewModelInjector viewModelInjector) {
    instance.injectViewModel(viewModelInjector);
  }

  public static <S extends ViewState, VM extends BaseEventViewModel<S>> void injectViewModelFactory(MvvmActivity<S, VM> instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
