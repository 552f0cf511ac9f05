package com.dravono.apps.core.data;

import app.chat.AmazonStorageClient;
import app.chat.ChatApolloClient;
import app.chat.GraphqlApiClient;
import app.scheduling.SchedulerProvider;

import ed.a_2;

import resolver.ContentResolverWrapper;

/**
 * Builds ChatRepository. Two fields share the type a_2<GraphqlApiClient>, so the compiler cannot
 * catch configProvider and fallbackConfigProvider being swapped.
 */
public final class ComponentFactory implements a_2 {
  private final a_2<AuthRepository> messagingProvider;
  private final a_2<ChatApolloClient> handlerProvider;
  private final a_2<GraphqlApiClient> configProvider;
  private final a_2<AmazonStorageClient> cacheProvider;
  private final a_2<ContentResolverWrapper> offlineScanProvider;
  private final a_2<SchedulerProvider> loggerProvider;
  private final a_2<GraphqlApiClient> fallbackConfigProvider;
  public ComponentFactory(a_2<AuthRepository> messagingProvider,
      a_2<ChatApolloClient> handlerProvider,
      a_2<GraphqlApiClient> configProvider,
      a_2<AmazonStorageClient> cacheProvider,
      a_2<ContentResolverWrapper> offlineScanProvider,
      a_2<SchedulerProvider> loggerProvider,
      a_2<GraphqlApiClient> fallbackConfigProvider) {
    this.messagingProvider = messagingProvider;
    this.handlerProvider = handlerProvider;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
    this.offlineScanProvider = offlineScanProvider;
    this.loggerProvider = loggerProvider;
    this.fallbackConfigProvider = fallbackConfigProvider;
  }
  @Override
  public ChatRepository get() {
    // configProvider is resolved here, but fallbackConfigProvider is passed as the provider
    // itself, leaving ChatRepository to decide whether and when to resolve it.
    return newInstance(messagingProvider.get(), handlerProvider.get(), configProvider.get(),
        cacheProvider.get(), offlineScanProvider.get(), loggerProvider.get(),
        fallbackConfigProvider);
  }
  public static ComponentFactory create(a_2<AuthRepository> messagingProvider,
      a_2<ChatApolloClient> handlerProvider,
      a_2<GraphqlApiClient> configProvider,
      a_2<AmazonStorageClient> cacheProvider,
      a_2<ContentResolverWrapper> offlineScanProvider,
      a_2<SchedulerProvider> loggerProvider,
      a_2<GraphqlApiClient> fallbackConfigProvider) {
    return new ComponentFactory(messagingProvider, handlerProvider, configProvider, cacheProvider,
        offlineScanProvider, loggerProvider, fallbackConfigProvider);
  }
  /**
   * The third parameter is a resolved GraphqlApiClient and the last is a provider of the same
   * type. Keep that split if the parameters are reordered.
   */
  public static ChatRepository newInstance(AuthRepository _program,
      ChatApolloClient webhookFactory, GraphqlApiClient config, AmazonStorageClient cache,
      ContentResolverWrapper _offlineScan, SchedulerProvider logger,
      a_2<GraphqlApiClient> fallbackConfig) {
    return new ChatRepository(_program, webhookFactory, config, cache, _offlineScan, logger,
        fallbackConfig);
  }
}
