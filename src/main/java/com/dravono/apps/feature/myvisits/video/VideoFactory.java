package com.dravono.apps.feature.myvisits.video;

import app.inject.ApolloClientProvider;
import app.program.BookmarkProgramUseCase;

/**
 * Builds a new MyVideosViewModel on every get(). The use case is fetched from its provider each
 * time.
 */
public final class VideoFactory implements ApolloClientProvider<MyVideosViewModel> {
  private final ApolloClientProvider<BookmarkProgramUseCase> repositoryProvider;

  public VideoFactory(
      ApolloClientProvider<BookmarkProgramUseCase> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static VideoFactory create(
      ApolloClientProvider<BookmarkProgramUseCase> repositoryProvider) {
    return new VideoFactory(repositoryProvider);
  }

  public static MyVideosViewModel newInstance(BookmarkProgramUseCase repository) {
    return new MyVideosViewModel(repository);
  }

  @Override
  public MyVideosViewModel get() {
    return newInstance(repositoryProvider.get());
  }
}
