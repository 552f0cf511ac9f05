/*
 * Builds BookmarkedProductsPresenter instances from a Context and a ToggleProductBookmark. The
 * constructor and create only store the two providers. Each get() call asks each provider for one
 * value and passes both to newInstance, which constructs a new presenter every time.
 */
package com.dravono.apps.feature.myvisits.product;

import android.content.Context;

import app.exhibitor.ToggleProductBookmark;
import javax.inject.Provider;

public final class ProductFactory implements Provider<BookmarkedProductsPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ToggleProductBookmark> repositoryProvider;

  public ProductFactory(Provider<Context> contextProvider,
      Provider<ToggleProductBookmark> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static ProductFactory create(Provider<Context> contextProvider,
      Provider<ToggleProductBookmark> repositoryProvider) {
    return new ProductFactory(contextProvider, repositoryProvider);
  }

  /**
   * Lets callers build the presenter directly from dependencies they already hold, without going
   * through the stored providers.
   */
  public static BookmarkedProductsPresenter newInstance(Context context,
      ToggleProductBookmark repository) {
    return new BookmarkedProductsPresenter(context, repository);
  }

  @Override
  public BookmarkedProductsPresenter get() {
    return newInstance(contextProvider.get(), repositoryProvider.get());
  }
}
