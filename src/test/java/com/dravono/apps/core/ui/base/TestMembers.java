package com.dravono.apps.core.ui.base;

import app.config.AppConfig2;
import com.dravono.apps.core.data.AuthRepository;
import com.dravono.apps.core.ui.base.filter.FilterCommunicator;
import com.dravono.apps.core.ui.base.filter.FilterFragment;
import com.dravono.apps.core.ui.base.filter.FilterSheetFragment;
import com.dravono.apps.tracking.EventTracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import core.AppNavigator;
import dagger.android.DispatchingAndroidInjector;
import theme.ColoringManager;
import viewmodel.ViewModelFactory;

/** Sets the members of the base screens, as the app's members injectors do. */
public final class TestMembers {

    private TestMembers() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void inject(Object instance, ViewModelFactory factory, ColoringManager coloringManager,
                              FirebaseAnalytics firebaseAnalytics, EventTracker tracker, AuthRepository authRepository,
                              AppConfig2 config, AppNavigator navigator, DispatchingAndroidInjector<Object> injector,
                              FilterCommunicator communicator) {
        if (instance instanceof MvvmActivity) {
            MvvmActivity activity = (MvvmActivity) instance;
            activity.injector = injector;
            activity.viewModelFactory = factory;
            activity.appColoringManager = coloringManager;
            activity.analytics = firebaseAnalytics;
            activity.accessRepository = authRepository;
            activity.config = config;
            activity.coreUINavigator = navigator;
        }
        if (instance instanceof ViewModelFragment) {
            ViewModelFragment fragment = (ViewModelFragment) instance;
            fragment.viewModelFactory = factory;
            fragment.appColoringManager = coloringManager;
            fragment.analytics = tracker;
            fragment.firebaseAnalytics = firebaseAnalytics;
        }
        if (instance instanceof ViewModelDialogFragment) {
            ViewModelDialogFragment fragment = (ViewModelDialogFragment) instance;
            fragment.viewModelFactory = factory;
            fragment.appColoringManager = coloringManager;
        }
        if (instance instanceof FilterFragment) {
            ((FilterFragment) instance).communicator = communicator;
        }
        if (instance instanceof FilterSheetFragment) {
            ((FilterSheetFragment) instance).filterCommunicator = communicator;
        }
    }
}
