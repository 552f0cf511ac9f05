/*
 * Builds ExhibitorDetailsPresenter instances for javax.inject injection from eight Providers. They
 * supply product and exhibitor bookmark toggles, program bookmarking, meeting actions, app state,
 * two EventTracker sources and an ExhibitorDetailsMapper. get() resolves all eight at call time
 * and hands them to providePresenter, which forwards them in the same order to the presenter
 * constructor.
 */
package com.dravono.apps.feature.bravano.details;

import app.exhibitor.ToggleExhibitorBookmark;
import app.exhibitor.ToggleProductBookmark;
import app.meeting.MeetingActionUseCase;
import app.program.BookmarkProgramUseCase;

import com.dravono.apps.tracking.EventTracker;

import appstate.AppStateManager;

import javax.inject.Provider;

public final class ExhibitorDetailsPresenterFactory implements Provider {
    private final Provider<ToggleProductBookmark> apiProvider;
    private final Provider<BookmarkProgramUseCase> resultProvider;
    private final Provider<MeetingActionUseCase> coordinatorProvider;
    private final Provider<AppStateManager> sessionProvider;
    /**
     * trackerProvider and analyticsProvider share the type EventTracker and fill the fifth and
     * eighth constructor slots. Swapping them still compiles but gives each slot the other's
     * tracker.
     */
    private final Provider<EventTracker> trackerProvider;
    private final Provider<ToggleExhibitorBookmark> repositoryProvider;
    private final Provider<ExhibitorDetailsMapper> interactorProvider;
    private final Provider<EventTracker> analyticsProvider;

    public ExhibitorDetailsPresenterFactory(Provider<ToggleProductBookmark> api, Provider<BookmarkProgramUseCase> result,
                                             Provider<MeetingActionUseCase> coordinator, Provider<AppStateManager> session,
                                             Provider<EventTracker> tracker, Provider<ToggleExhibitorBookmark> repository,
                                             Provider<ExhibitorDetailsMapper> interactor, Provider<EventTracker> analytics) {
        this.apiProvider = api;
        this.resultProvider = result;
        this.coordinatorProvider = coordinator;
        this.sessionProvider = session;
        this.trackerProvider = tracker;
        this.repositoryProvider = repository;
        this.interactorProvider = interactor;
        this.analyticsProvider = analytics;
    }

    public static ExhibitorDetailsPresenterFactory create(Provider<ToggleProductBookmark> api, Provider<BookmarkProgramUseCase> result,
                                                         Provider<MeetingActionUseCase> coordinator, Provider<AppStateManager> session,
                                                         Provider<EventTracker> tracker, Provider<ToggleExhibitorBookmark> repository,
                                                         Provider<ExhibitorDetailsMapper> interactor, Provider<EventTracker> analytics) {
        return new ExhibitorDetailsPresenterFactory(api, result, coordinator, session, tracker, repository, interactor, analytics);
    }

    /**
     * Argument order mirrors the presenter constructor. Most parameters have distinct types, so
     * reordering them fails to compile, but the two EventTracker arguments, tracker and analytics,
     * can be exchanged without any error.
     */
    public static ExhibitorDetailsPresenter providePresenter(ToggleProductBookmark api, BookmarkProgramUseCase result,
                                                             MeetingActionUseCase coordinator, AppStateManager session,
                                                             EventTracker tracker, ToggleExhibitorBookmark repository,
                                                             ExhibitorDetailsMapper interactor, EventTracker analytics) {
        return new ExhibitorDetailsPresenter(api, result, coordinator, session, tracker, repository, interactor, analytics);
    }

    /**
     * Each call builds a new presenter and none is cached here, so whether dependencies are shared
     * rests only on what the providers return.
     */
    @Override
    public ExhibitorDetailsPresenter get() {
        return providePresenter(apiProvider.get(), resultProvider.get(), coordinatorProvider.get(),
                sessionProvider.get(), trackerProvider.get(), repositoryProvider.get(),
                interactorProvider.get(), analyticsProvider.get());
    }
}
