/*
 * Builds ChatRepository instances from seven providers. get() resolves six of them on the spot. It
 * passes the seventh, fallbackConfigProvider, through unresolved, so any GraphqlApiClient it
 * yields is fetched only if and when ChatRepository asks for it. The constructor and create() only
 * store providers, and nothing is built until get().
 */
package com.dravono.apps.core.data;

import app.chat.AmazonStorageClient;
import app.chat.ChatApolloClient;
import app.chat.GraphqlApiClient;
import app.scheduling.SchedulerProvider;

import javax.inject.Provider;

import content.ContentResolverWrapper;

/**
 * Builds ChatRepository. Two fields share the type Provider<GraphqlApiClient>, so the compiler cannot
 * catch configProvider and fallbackConfigProvider being swapped.
 */
public final class ComponentFactory implements Provider {
  private final Provider<AuthRepository> messagingProvider;
  private final Provider<ChatApolloClient> handlerProvider;
  private final Provider<GraphqlApiClient> configProvider;
  private final Provider<AmazonStorageClient> cacheProvider;
  private final Provider<ContentResolverWrapper> offlineScanProvider;
  private final Provider<SchedulerProvider> loggerProvider;
  private final Provider<GraphqlApiClient> fallbackConfigProvider;
  /**
   * Parameter order here must match create() and the field assignments. The two GraphqlApiClient
   * slots are third and seventh.
   */
  public ComponentFactory(Provider<AuthRepository> messagingProvider,
      Provider<ChatApolloClient> handlerProvider,
      Provider<GraphqlApiClient> configProvider,
      Provider<AmazonStorageClient> cacheProvider,
      Provider<ContentResolverWrapper> offlineScanProvider,
      Provider<SchedulerProvider> loggerProvider,
      Provider<GraphqlApiClient> fallbackConfigProvider) {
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
    // Arguments are resolved left to right, so the providers' get() calls run in field order,
    // messaging first and logger last. fallbackConfigProvider is passed as the provider itself,
    // matching the Provider parameter of newInstance.
    return newInstance(messagingProvider.get(), handlerProvider.get(), configProvider.get(),
        cacheProvider.get(), offlineScanProvider.get(), loggerProvider.get(),
        fallbackConfigProvider);
  }
  public static ComponentFactory create(Provider<AuthRepository> messagingProvider,
      Provider<ChatApolloClient> handlerProvider,
      Provider<GraphqlApiClient> configProvider,
      Provider<AmazonStorageClient> cacheProvider,
      Provider<ContentResolverWrapper> offlineScanProvider,
      Provider<SchedulerProvider> loggerProvider,
      Provider<GraphqlApiClient> fallbackConfigProvider) {
    return new ComponentFactory(messagingProvider, handlerProvider, configProvider, cacheProvider,
        offlineScanProvider, loggerProvider, fallbackConfigProvider);
  }
  /**
   * Usable without a factory instance when the caller already holds resolved values, but the last
   * argument still has to be a Provider.
   */
  public static ChatRepository newInstance(AuthRepository _program,
      ChatApolloClient webhookFactory, GraphqlApiClient config, AmazonStorageClient cache,
      ContentResolverWrapper _offlineScan, SchedulerProvider logger,
      Provider<GraphqlApiClient> fallbackConfig) {
    return new ChatRepository(_program, webhookFactory, config, cache, _offlineScan, logger,
        fallbackConfig);
  }
}
