/*
 * Builds ProgramDetailsMapper objects from six dependencies, holding a provider for each and
 * resolving all six afresh whenever get is called. The result is the type that
 * SessionDetailsFactory takes from its ProgramDetailsMapper provider, so output from this factory
 * fits that slot.
 */
package com.dravono.apps.feature.sessions.details;

import android.content.Context;

import app.util.DateProvider;

import com.dravono.apps.core.data.EventCache;
import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.data.SessionManager;

import javax.inject.Provider;

import theme.ColoringManager;

public final class SessionPresenterFactory implements Provider<ProgramDetailsMapper> {
    /**
     * Supplies the Android Context, the mapper's first constructor argument.
     */
    private final Provider<Context> contextProvider;
    /**
     * Supplies the DateProvider, passed second.
     */
    private final Provider<DateProvider> eventProvider;
    private final Provider<SessionManager> sessionManagerProvider;
    /**
     * Supplies the EventCache, given to the mapper as cache.
     */
    private final Provider<EventCache> repositoryProvider;
    /**
     * Supplies the ColoringManager, the fifth constructor argument.
     */
    private final Provider<ColoringManager> trackerProvider;
    private final Provider<PreferencesManager> preferencesProvider;

    public SessionPresenterFactory(Provider<Context> contextProvider,
                                   Provider<DateProvider> eventProvider,
                                   Provider<SessionManager> sessionManagerProvider,
                                   Provider<EventCache> repositoryProvider,
                                   Provider<ColoringManager> trackerProvider,
                                   Provider<PreferencesManager> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.eventProvider = eventProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.repositoryProvider = repositoryProvider;
        this.trackerProvider = trackerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public ProgramDetailsMapper get() {
        // Providers are queried left to right in constructor order, from Context to
        // PreferencesManager, once per get call.
        return newInstance(contextProvider.get(), eventProvider.get(), sessionManagerProvider.get(),
                repositoryProvider.get(), trackerProvider.get(), preferencesProvider.get());
    }

    public static SessionPresenterFactory create(Provider<Context> contextProvider,
                                                 Provider<DateProvider> eventProvider,
                                                 Provider<SessionManager> sessionManagerProvider,
                                                 Provider<EventCache> repositoryProvider,
                                                 Provider<ColoringManager> trackerProvider,
                                                 Provider<PreferencesManager> preferencesProvider) {
        return new SessionPresenterFactory(contextProvider, eventProvider, sessionManagerProvider,
                repositoryProvider, trackerProvider, preferencesProvider);
    }

    /**
     * Parameters follow the ProgramDetailsMapper constructor order: context, date provider,
     * session manager, event cache, coloring manager, preferences. All six types differ, so a
     * misplaced argument fails to compile unless two of the types are assignable to each other.
     */
    public static ProgramDetailsMapper newInstance(Context context, DateProvider dateProvider,
                                                   SessionManager sessionManager, EventCache cache,
                                                   ColoringManager coloringManager,
                                                   PreferencesManager preferencesManager) {
        return new ProgramDetailsMapper(context, dateProvider, sessionManager, cache, coloringManager,
                preferencesManager);
    }
}
