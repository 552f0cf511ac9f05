package com.dravono.apps.feature.myvisits.product;

import android.content.Context;

import app.exhibitor.ToggleProductBookmark;
import app.inject.ApolloClientProvider;

/**
 * Builds a new BookmarkedProductsPresenter on every get(); nothing is cached here.
 */
public final class ProductFactory implements ApolloClientProvider<BookmarkedProductsPresenter> {
  private final ApolloClientProvider<Context> contextProvider;

  private final ApolloClientProvider<ToggleProductBookmark> repositoryProvider;

  public ProductFactory(ApolloClientProvider<Context> contextProvider,
      ApolloClientProvider<ToggleProductBookmark> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static ProductFactory create(ApolloClientProvider<Context> contextProvider,
      ApolloClientProvider<ToggleProductBookmark> repositoryProvider) {
    return new ProductFactory(contextProvider, repositoryProvider);
  }

  public static BookmarkedProductsPresenter newInstance(Context context,
      ToggleProductBookmark repository) {
    return new BookmarkedProductsPresenter(context, repository);
  }

  @Override
  public BookmarkedProductsPresenter get() {
    // Each call pulls fresh values from both providers, in constructor order: context first, then
    // repository.
    return newInstance(contextProvider.get(), repositoryProvider.get());
  }
}
