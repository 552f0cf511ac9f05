/*
 * Builds ExhibitorDetailsMapper instances for javax.inject injection. The factory holds one
 * Provider per dependency. On each get() it pulls the Context, SessionManager, EventCache and
 * PreferencesManager and passes them to provideDataSource, which calls the mapper constructor. The
 * static create and provideDataSource methods let callers build the factory or a mapper directly.
 * The mapper returned is the type ExhibitorDetailsPresenterFactory takes through its interactor
 * provider.
 */
package com.dravono.apps.feature.bravano.details;

import android.content.Context;

import com.dravono.apps.core.data.EventCache;
import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.data.SessionManager;

import javax.inject.Provider;

public final class ExhibitorDataFactory implements Provider {
    private final Provider<Context> contextProvider;
    private final Provider<SessionManager> sessionProvider;
    private final Provider<EventCache> repositoryProvider;
    private final Provider<PreferencesManager> preferencesProvider;

    public ExhibitorDataFactory(Provider<Context> context, Provider<SessionManager> session,
                                Provider<EventCache> repository, Provider<PreferencesManager> preferences) {
        this.contextProvider = context;
        this.sessionProvider = session;
        this.repositoryProvider = repository;
        this.preferencesProvider = preferences;
    }

    public static ExhibitorDataFactory create(Provider<Context> context, Provider<SessionManager> session,
                                              Provider<EventCache> repository, Provider<PreferencesManager> prefs) {
        return new ExhibitorDataFactory(context, session, repository, prefs);
    }

    public static ExhibitorDetailsMapper provideDataSource(Context context, SessionManager session,
                                                           EventCache repository, PreferencesManager prefs) {
        return new ExhibitorDetailsMapper(context, session, repository, prefs);
    }

    /**
     * Dependencies are resolved when get() is called, not at construction, so each call yields a
     * new mapper built from whatever the four providers return at that moment.
     */
    @Override
    public ExhibitorDetailsMapper get() {
        return provideDataSource(contextProvider.get(), sessionProvider.get(),
                repositoryProvider.get(), preferencesProvider.get());
    }
}
