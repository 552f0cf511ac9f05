/*
 * Supplies ChatRoomHelper objects built from a ChatAccountCommunicator, a DateProvider and a
 * ChatTracker. The constructor only stores the three providers. Nothing is resolved until get(),
 * which asks each provider once and builds a new helper on every call.
 */
package com.dravono.apps.feature.chat.chatroom;

import app.util.DateProvider;

import com.dravono.apps.feature.chat.ChatAccountCommunicator;

import javax.inject.Provider;

import analytics.ChatTracker;

public final class ChatRoomHelperFactory implements Provider<ChatRoomHelper> {
  private final Provider<ChatAccountCommunicator> chatControllerProvider;

  private final Provider<DateProvider> dataSourceProvider;

  private final Provider<ChatTracker> trackerProvider;

  public ChatRoomHelperFactory(Provider<ChatAccountCommunicator> chatControllerProvider,
      Provider<DateProvider> dataSourceProvider,
      Provider<ChatTracker> trackerProvider) {
    this.chatControllerProvider = chatControllerProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.trackerProvider = trackerProvider;
  }

  public static ChatRoomHelperFactory create(
      Provider<ChatAccountCommunicator> chatControllerProvider,
      Provider<DateProvider> dataSourceProvider,
      Provider<ChatTracker> trackerProvider) {
    return new ChatRoomHelperFactory(chatControllerProvider, dataSourceProvider, trackerProvider);
  }

  /**
   * Builds from values already in hand, skipping the providers; the arguments go in the order
   * communicator, date source, tracker.
   */
  public static ChatRoomHelper newChatRoomHelper(ChatAccountCommunicator chatController,
      DateProvider dataSource, ChatTracker tracker) {
    return new ChatRoomHelper(chatController, dataSource, tracker);
  }

  @Override
  public ChatRoomHelper get() {
    // Whether successive helpers share a communicator, date source or tracker depends entirely on
    // what those providers return.
    return newChatRoomHelper(chatControllerProvider.get(), dataSourceProvider.get(), trackerProvider.get());
  }
}
