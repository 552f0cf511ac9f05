package com.dravono.apps.feature.bravano.details;

import app.exhibitor.ToggleExhibitorBookmark;
import app.exhibitor.ToggleProductBookmark;
import app.meeting.MeetingActionUseCase;
import app.program.BookmarkProgramUseCase;

import com.dravono.apps.tracking.EventTracker;

import state.AppStateManager;

import ed.a_2;

public final class ExhibitorDetailsPresenterFactory implements a_2 {
    /**
     * Field names do not follow their types (this holds ToggleProductBookmark, repositoryProvider
     * holds ToggleExhibitorBookmark). Go by the type.
     */
    private final a_2<ToggleProductBookmark> apiProvider;
    private final a_2<BookmarkProgramUseCase> resultProvider;
    private final a_2<MeetingActionUseCase> coordinatorProvider;
    private final a_2<AppStateManager> sessionProvider;
    /**
     * This and analyticsProvider share the EventTracker type.
     */
    private final a_2<EventTracker> trackerProvider;
    private final a_2<ToggleExhibitorBookmark> repositoryProvider;
    private final a_2<ExhibitorDetailsMapper> interactorProvider;
    private final a_2<EventTracker> analyticsProvider;

    public ExhibitorDetailsPresenterFactory(a_2<ToggleProductBookmark> api, a_2<BookmarkProgramUseCase> result,
                                             a_2<MeetingActionUseCase> coordinator, a_2<AppStateManager> session,
                                             a_2<EventTracker> tracker, a_2<ToggleExhibitorBookmark> repository,
                                             a_2<ExhibitorDetailsMapper> interactor, a_2<EventTracker> analytics) {
        this.apiProvider = api;
        this.resultProvider = result;
        this.coordinatorProvider = coordinator;
        this.sessionProvider = session;
        this.trackerProvider = tracker;
        this.repositoryProvider = repository;
        this.interactorProvider = interactor;
        this.analyticsProvider = analytics;
    }

    public static ExhibitorDetailsPresenterFactory create(a_2<ToggleProductBookmark> api, a_2<BookmarkProgramUseCase> result,
                                                         a_2<MeetingActionUseCase> coordinator, a_2<AppStateManager> session,
                                                         a_2<EventTracker> tracker, a_2<ToggleExhibitorBookmark> repository,
                                                         a_2<ExhibitorDetailsMapper> interactor, a_2<EventTracker> analytics) {
        return new ExhibitorDetailsPresenterFactory(api, result, coordinator, session, tracker, repository, interactor, analytics);
    }

    /**
     * Argument order must match the ExhibitorDetailsPresenter constructor. tracker and analytics
     * are both EventTracker, so swapping them still compiles and passes the wrong instance
     * silently.
     */
    public static ExhibitorDetailsPresenter providePresenter(ToggleProductBookmark api, BookmarkProgramUseCase result,
                                                             MeetingActionUseCase coordinator, AppStateManager session,
                                                             EventTracker tracker, ToggleExhibitorBookmark repository,
                                                             ExhibitorDetailsMapper interactor, EventTracker analytics) {
        return new ExhibitorDetailsPresenter(api, result, coordinator, session, tracker, repository, interactor, analytics);
    }

    /**
     * Resolves all eight providers on each call in parameter order, giving a new presenter every
     * time.
     */
    @Override
    public ExhibitorDetailsPresenter get() {
        return providePresenter(apiProvider.get(), resultProvider.get(), coordinatorProvider.get(),
                sessionProvider.get(), trackerProvider.get(), repositoryProvider.get(),
                interactorProvider.get(), analyticsProvider.get());
    }
}
