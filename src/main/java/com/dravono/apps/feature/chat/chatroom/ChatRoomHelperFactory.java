package com.dravono.apps.feature.chat.chatroom;

import app.util.DateProvider;

import com.dravono.apps.feature.chat.ChatAccountCommunicator;

import ed.a_2;

import analytics.ChatTracker;

/**
 * Builds a ChatRoomHelper from a ChatAccountCommunicator, a DateProvider and a ChatTracker.
 * Nothing is cached, so each get call creates a new helper and requests each dependency again.
 */
public final class ChatRoomHelperFactory implements a_2<ChatRoomHelper> {
  private final a_2<ChatAccountCommunicator> chatControllerProvider;

  private final a_2<DateProvider> dataSourceProvider;

  private final a_2<ChatTracker> trackerProvider;

  public ChatRoomHelperFactory(a_2<ChatAccountCommunicator> chatControllerProvider,
      a_2<DateProvider> dataSourceProvider,
      a_2<ChatTracker> trackerProvider) {
    this.chatControllerProvider = chatControllerProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.trackerProvider = trackerProvider;
  }

  public static ChatRoomHelperFactory create(
      a_2<ChatAccountCommunicator> chatControllerProvider,
      a_2<DateProvider> dataSourceProvider,
      a_2<ChatTracker> trackerProvider) {
    return new ChatRoomHelperFactory(chatControllerProvider, dataSourceProvider, trackerProvider);
  }

  public static ChatRoomHelper newChatRoomHelper(ChatAccountCommunicator chatController,
      DateProvider dataSource, ChatTracker tracker) {
    return new ChatRoomHelper(chatController, dataSource, tracker);
  }

  @Override
  public ChatRoomHelper get() {
    // Dependencies are fetched left to right: communicator, then date provider, then tracker. This
    // matches the ChatRoomHelper constructor order.
    return newChatRoomHelper(chatControllerProvider.get(), dataSourceProvider.get(), trackerProvider.get());
  }
}
