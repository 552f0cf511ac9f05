package com.dravono.apps.feature.myvisits.schedule;

import android.content.Context;

import app.inject.ApolloClientProvider;
import app.meeting.MeetingActionUseCase;
import app.program.BookmarkProgramUseCase;
import app.util.DateProvider;

/**
 * Creates a new MySchedulePresenter on every get(), with no caching.
 */
public final class ScheduleFactory implements ApolloClientProvider<MySchedulePresenter> {
  private final ApolloClientProvider<DateProvider> sourceProvider;

  private final ApolloClientProvider<MeetingActionUseCase> listProvider;

  private final ApolloClientProvider<BookmarkProgramUseCase> navigatorProvider;

  private final ApolloClientProvider<Context> contextProvider;

  public ScheduleFactory(ApolloClientProvider<DateProvider> sourceProvider,
      ApolloClientProvider<MeetingActionUseCase> listProvider,
      ApolloClientProvider<BookmarkProgramUseCase> navigatorProvider,
      ApolloClientProvider<Context> contextProvider) {
    this.sourceProvider = sourceProvider;
    this.listProvider = listProvider;
    this.navigatorProvider = navigatorProvider;
    this.contextProvider = contextProvider;
  }

  public static ScheduleFactory create(ApolloClientProvider<DateProvider> sourceProvider,
      ApolloClientProvider<MeetingActionUseCase> listProvider,
      ApolloClientProvider<BookmarkProgramUseCase> navigatorProvider,
      ApolloClientProvider<Context> contextProvider) {
    return new ScheduleFactory(sourceProvider, listProvider, navigatorProvider, contextProvider);
  }

  public static MySchedulePresenter newInstance(DateProvider dateProvider,
      MeetingActionUseCase bookedMeetingUseCase, BookmarkProgramUseCase bookmarkProgramUseCase,
      Context context) {
    return new MySchedulePresenter(dateProvider, bookedMeetingUseCase, bookmarkProgramUseCase, context);
  }

  @Override
  public MySchedulePresenter get() {
    // Field names don't follow their types: sourceProvider gives the DateProvider, listProvider
    // the MeetingActionUseCase, and navigatorProvider the BookmarkProgramUseCase. All four types
    // differ, so passing them in the wrong order fails to compile.
    return newInstance(sourceProvider.get(), listProvider.get(), navigatorProvider.get(), contextProvider.get());
  }
}
