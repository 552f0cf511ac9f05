package com.dravono.apps.feature.bravano.details;

import android.content.Context;

import com.dravono.apps.core.data.EventCache;
import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.data.SessionManager;

import ed.a_2;

/**
 * Builds a new ExhibitorDetailsMapper per get() from four providers.
 */
public final class ExhibitorDataFactory implements a_2 {
    private final a_2<Context> contextProvider;
    private final a_2<SessionManager> sessionProvider;
    private final a_2<EventCache> repositoryProvider;
    private final a_2<PreferencesManager> preferencesProvider;

    public ExhibitorDataFactory(a_2<Context> context, a_2<SessionManager> session,
                                a_2<EventCache> repository, a_2<PreferencesManager> preferences) {
        this.contextProvider = context;
        this.sessionProvider = session;
        this.repositoryProvider = repository;
        this.preferencesProvider = preferences;
    }

    public static ExhibitorDataFactory create(a_2<Context> context, a_2<SessionManager> session,
                                              a_2<EventCache> repository, a_2<PreferencesManager> prefs) {
        return new ExhibitorDataFactory(context, session, repository, prefs);
    }

    /**
     * Argument order must follow the ExhibitorDetailsMapper constructor. The four types differ, so
     * a swap will not compile.
     */
    public static ExhibitorDetailsMapper provideDataSource(Context context, SessionManager session,
                                                           EventCache repository, PreferencesManager prefs) {
        return new ExhibitorDetailsMapper(context, session, repository, prefs);
    }

    /**
     * Each provider is queried on every call, so nothing is cached between mappers.
     */
    @Override
    public ExhibitorDetailsMapper get() {
        return provideDataSource(contextProvider.get(), sessionProvider.get(),
                repositoryProvider.get(), preferencesProvider.get());
    }
}
