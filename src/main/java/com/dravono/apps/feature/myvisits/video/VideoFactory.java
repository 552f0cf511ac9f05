/*
 * Builds MyVideosViewModel instances from a BookmarkProgramUseCase. create is a static wrapper
 * over the constructor. Each get() call resolves repositoryProvider once and passes the result to
 * newInstance, which constructs a new view model every time.
 */
package com.dravono.apps.feature.myvisits.video;

import javax.inject.Provider;
import app.program.BookmarkProgramUseCase;

public final class VideoFactory implements Provider<MyVideosViewModel> {
  private final Provider<BookmarkProgramUseCase> repositoryProvider;

  public VideoFactory(
      Provider<BookmarkProgramUseCase> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static VideoFactory create(
      Provider<BookmarkProgramUseCase> repositoryProvider) {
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
