/*
 * Produces AppConfigRepository objects from a PreferencesManager, a GraphqlApiClient and a
 * SchedulerProvider. All three are resolved on every get() call and passed in that order through
 * newInstance to the constructor. Despite holding providers, the factory defers nothing: all three
 * are fetched before the repository is built.
 */
package com.dravono.apps.core.data;

import app.chat.GraphqlApiClient;
import app.scheduling.SchedulerProvider;

import javax.inject.Provider;

public final class PreferencesBoundFactory implements Provider {
  private final Provider<PreferencesManager> managerProvider;
  private final Provider<GraphqlApiClient> settingsProvider;
  private final Provider<SchedulerProvider> eventsProvider;
  public PreferencesBoundFactory(Provider<PreferencesManager> managerProvider,
      Provider<GraphqlApiClient> settingsProvider,
      Provider<SchedulerProvider> eventsProvider) {
    this.managerProvider = managerProvider;
    this.settingsProvider = settingsProvider;
    this.eventsProvider = eventsProvider;
  }
  @Override
  public AppConfigRepository get() {
    // One get() on each provider per call, so each call yields a fresh AppConfigRepository.
    return newInstance(managerProvider.get(), settingsProvider.get(), eventsProvider.get());
  }
  public static PreferencesBoundFactory create(
      Provider<PreferencesManager> managerProvider,
      Provider<GraphqlApiClient> settingsProvider,
      Provider<SchedulerProvider> eventsProvider) {
    return new PreferencesBoundFactory(managerProvider, settingsProvider, eventsProvider);
  }
  public static AppConfigRepository newInstance(PreferencesManager manager, GraphqlApiClient
      settings, SchedulerProvider events) {
    return new AppConfigRepository(manager, settings, events);
  }
}
