package com.dravono.apps.feature.chat;

import com.dravono.apps.core.data.AuthRepository;
import com.dravono.apps.core.data.ChatRepository;

import ed.a_2;

/**
 * Creates a ChatAccountCommunicator from an AuthRepository and a ChatRepository. Nothing is
 * cached, so every get call builds a separate instance.
 */
public final class ChatControllerFactory implements a_2<ChatAccountCommunicator> {
  private final a_2<AuthRepository> dataProvider;

  private final a_2<ChatRepository> userProvider;

  public ChatControllerFactory(a_2<AuthRepository> dataProvider,
      a_2<ChatRepository> userProvider) {
    this.dataProvider = dataProvider;
    this.userProvider = userProvider;
  }

  public static ChatControllerFactory create(a_2<AuthRepository> dataProvider,
      a_2<ChatRepository> userProvider) {
    return new ChatControllerFactory(dataProvider, userProvider);
  }

  public static ChatAccountCommunicator newChatController(AuthRepository dataSource,
      ChatRepository dataSource1) {
    return new ChatAccountCommunicator(dataSource, dataSource1);
  }

  @Override
  public ChatAccountCommunicator get() {
    // Java evaluates arguments left to right, so the auth repository is fetched before the chat
    // repository.
    return newChatController(dataProvider.get(), userProvider.get());
  }
}
