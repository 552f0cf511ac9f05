/*
 * Builds MySchedulePresenter instances from a DateProvider, a MeetingActionUseCase, a
 * BookmarkProgramUseCase and a Context. The constructor and create only store the four providers.
 * Each get() call resolves every provider once and hands the values to newInstance, which
 * constructs a new presenter every time.
 */
package com.dravono.apps.feature.myvisits.schedule;

import android.content.Context;

import javax.inject.Provider;
import app.meeting.MeetingActionUseCase;
import app.program.BookmarkProgramUseCase;
import app.util.DateProvider;

public final class ScheduleFactory implements Provider<MySchedulePresenter> {
  private final Provider<DateProvider> sourceProvider;

  private final Provider<MeetingActionUseCase> listProvider;

  private final Provider<BookmarkProgramUseCase> navigatorProvider;

  private final Provider<Context> contextProvider;

  public ScheduleFactory(Provider<DateProvider> sourceProvider,
      Provider<MeetingActionUseCase> listProvider,
      Provider<BookmarkProgramUseCase> navigatorProvider,
      Provider<Context> contextProvider) {
    this.sourceProvider = sourceProvider;
    this.listProvider = listProvider;
    this.navigatorProvider = navigatorProvider;
    this.contextProvider = contextProvider;
  }

  public static ScheduleFactory create(Provider<DateProvider> sourceProvider,
      Provider<MeetingActionUseCase> listProvider,
      Provider<BookmarkProgramUseCase> navigatorProvider,
      Provider<Context> contextProvider) {
    return new ScheduleFactory(sourceProvider, listProvider, navigatorProvider, contextProvider);
  }

  /**
   * Parameter order here fixes the order that get() must follow when it resolves the providers.
   */
  public static MySchedulePresenter newInstance(DateProvider dateProvider,
      MeetingActionUseCase bookedMeetingUseCase, BookmarkProgramUseCase bookmarkProgramUseCase,
      Context context) {
    return new MySchedulePresenter(dateProvider, bookedMeetingUseCase, bookmarkProgramUseCase, context);
  }

  @Override
  public MySchedulePresenter get() {
    // The arguments follow newInstance's order: sourceProvider supplies the DateProvider,
    // listProvider the MeetingActionUseCase, navigatorProvider the BookmarkProgramUseCase, and
    // contextProvider the Context.
    return newInstance(sourceProvider.get(), listProvider.get(), navigatorProvider.get(), contextProvider.get());
  }
}
