package com.dravono.apps.core.data;

import app.chat.GraphqlApiClient;
import app.scheduling.SchedulerProvider;

import ed.a_2;

/**
 * Produces an AppConfigRepository. The three dependencies have distinct types, so the compiler
 * rejects any reordering of the newInstance arguments.
 */
public final class PreferencesBoundFactory implements a_2 {
  private final a_2<PreferencesManager> managerProvider;
  private final a_2<GraphqlApiClient> settingsProvider;
  private final a_2<SchedulerProvider> eventsProvider;
  public PreferencesBoundFactory(a_2<PreferencesManager> managerProvider,
      a_2<GraphqlApiClient> settingsProvider,
      a_2<SchedulerProvider> eventsProvider) {
    this.managerProvider = managerProvider;
    this.settingsProvider = settingsProvider;
    this.eventsProvider = eventsProvider;
  }
  @Override
  public AppConfigRepository get() {
    // A new AppConfigRepository per call; all three providers are asked again each time.
    return newInstance(managerProvider.get(), settingsProvider.get(), eventsProvider.get());
  }
  public static PreferencesBoundFactory create(
      a_2<PreferencesManager> managerProvider,
      a_2<GraphqlApiClient> settingsProvider,
      a_2<SchedulerProvider> eventsProvider) {
    return new PreferencesBoundFactory(managerProvider, settingsProvider, eventsProvider);
  }
  public static AppConfigRepository newInstance(PreferencesManager manager, GraphqlApiClient
      settings, SchedulerProvider events) {
    return new AppConfigRepository(manager, settings, events);
  }
}
