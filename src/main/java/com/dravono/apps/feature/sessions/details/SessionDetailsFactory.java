/*
 * Assembles a ProgramDetailsPresenter from eight dependencies, each kept as a provider and
 * resolved only when get runs, so every get call queries all eight providers and builds a new
 * presenter. The ProgramDetailsMapper it needs is the type built by SessionPresenterFactory in
 * this package. create and newInstance are static counterparts of the constructor and get. Several
 * provider field names differ from the types they supply, so follow the types when tracing a
 * dependency.
 */
package com.dravono.apps.feature.sessions.details;

import app.exhibitor.ToggleExhibitorBookmark;

import app.program.BookmarkProgramUseCase;

import app.util.DateProvider;

import com.dravono.apps.core.data.PreferencesManager;
import com.dravono.apps.core.data.UserRepository;
import com.dravono.apps.tracking.EventTracker;

import javax.inject.Provider;

import appstate.AppStateManager;

public final class SessionDetailsFactory implements Provider<ProgramDetailsPresenter> {
    private final Provider<UserRepository> userProvider;
    /**
     * Supplies the ToggleExhibitorBookmark, the presenter's second constructor argument.
     */
    private final Provider<ToggleExhibitorBookmark> sessionRepositoryProvider;
    /**
     * Supplies the BookmarkProgramUseCase, passed on as speakerUseCase.
     */
    private final Provider<BookmarkProgramUseCase> speakerRepositoryProvider;
    /**
     * Supplies the AppStateManager, passed on as scannerHandler.
     */
    private final Provider<AppStateManager> scannerProvider;
    private final Provider<PreferencesManager> preferencesProvider;
    /**
     * Supplies the ProgramDetailsMapper, passed sixth to the presenter.
     */
    private final Provider<ProgramDetailsMapper> presenterProvider;
    /**
     * Supplies the EventTracker, passed on as analyticsManager.
     */
    private final Provider<EventTracker> analyticsProvider;
    /**
     * Supplies the DateProvider, the last constructor argument.
     */
    private final Provider<DateProvider> eventProvider;

    public SessionDetailsFactory(Provider<UserRepository> userProvider,
                                 Provider<ToggleExhibitorBookmark> sessionRepositoryProvider,
                                 Provider<BookmarkProgramUseCase> speakerRepositoryProvider,
                                 Provider<AppStateManager> scannerProvider,
                                 Provider<PreferencesManager> preferencesProvider,
                                 Provider<ProgramDetailsMapper> presenterProvider,
                                 Provider<EventTracker> analyticsProvider,
                                 Provider<DateProvider> eventProvider) {
        this.userProvider = userProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.speakerRepositoryProvider = speakerRepositoryProvider;
        this.scannerProvider = scannerProvider;
        this.preferencesProvider = preferencesProvider;
        this.presenterProvider = presenterProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventProvider = eventProvider;
    }

    @Override
    public ProgramDetailsPresenter get() {
        // Arguments are evaluated left to right, so the eight providers are asked in field order,
        // from the UserRepository provider to the DateProvider provider.
        return newInstance(userProvider.get(), sessionRepositoryProvider.get(),
                speakerRepositoryProvider.get(), scannerProvider.get(), preferencesProvider.get(),
                presenterProvider.get(), analyticsProvider.get(), eventProvider.get());
    }

    public static SessionDetailsFactory create(Provider<UserRepository> userProvider,
                                               Provider<ToggleExhibitorBookmark> sessionRepositoryProvider,
                                               Provider<BookmarkProgramUseCase> speakerRepositoryProvider,
                                               Provider<AppStateManager> scannerProvider,
                                               Provider<PreferencesManager> preferencesProvider,
                                               Provider<ProgramDetailsMapper> presenterProvider,
                                               Provider<EventTracker> analyticsProvider,
                                               Provider<DateProvider> eventProvider) {
        // Every argument is a Provider of a different type, so the compiler rejects a swapped
        // position here.
        return new SessionDetailsFactory(userProvider, sessionRepositoryProvider, speakerRepositoryProvider,
                scannerProvider, preferencesProvider, presenterProvider, analyticsProvider, eventProvider);
    }

    public static ProgramDetailsPresenter newInstance(UserRepository userRepository,
                                                      ToggleExhibitorBookmark sessionRepository,
                                                      BookmarkProgramUseCase speakerUseCase,
                                                      AppStateManager scannerHandler,
                                                      PreferencesManager preferencesManager,
                                                      ProgramDetailsMapper presenter,
                                                      EventTracker analyticsManager,
                                                      DateProvider eventProvider) {
        // Each parameter has its own declared type, so passing them in a different order fails to
        // compile unless two of these types are assignable to one another.
        return new ProgramDetailsPresenter(userRepository, sessionRepository, speakerUseCase, scannerHandler, preferencesManager,
                presenter, analyticsManager, eventProvider);
    }
}
