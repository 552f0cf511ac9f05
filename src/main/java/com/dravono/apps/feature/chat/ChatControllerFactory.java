/*
 * Supplies ChatAccountCommunicator objects built from an AuthRepository and a ChatRepository. Each
 * is fetched from its provider only when get() is called, and a new communicator is made every
 * time.
 */
package com.dravono.apps.feature.chat;

import com.dravono.apps.core.data.AuthRepository;
import com.dravono.apps.core.data.ChatRepository;

import javax.inject.Provider;

public final class ChatControllerFactory implements Provider<ChatAccountCommunicator> {
  private final Provider<AuthRepository> dataProvider;

  private final Provider<ChatRepository> userProvider;

  public ChatControllerFactory(Provider<AuthRepository> dataProvider,
      Provider<ChatRepository> userProvider) {
    this.dataProvider = dataProvider;
    this.userProvider = userProvider;
  }

  public static ChatControllerFactory create(Provider<AuthRepository> dataProvider,
      Provider<ChatRepository> userProvider) {
    return new ChatControllerFactory(dataProvider, userProvider);
  }

  public static ChatAccountCommunicator newChatController(AuthRepository dataSource,
      ChatRepository dataSource1) {
    return new ChatAccountCommunicator(dataSource, dataSource1);
  }

  @Override
  public ChatAccountCommunicator get() {
    // Order matters: the AuthRepository from dataProvider goes first and the ChatRepository from
    // userProvider second, matching the constructor's parameters.
    return newChatController(dataProvider.get(), userProvider.get());
  }
}
