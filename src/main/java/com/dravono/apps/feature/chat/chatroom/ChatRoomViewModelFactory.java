package com.dravono.apps.feature.chat.chatroom;

import com.dravono.apps.core.data.ChatRepository;

import ed.a_2;

import appstate.AppStateManager;

/**
 * This factory produces VoteToggler instances, built from a ChatRepository, an AppStateManager and
 * a ChatRoomHelper.
 */
public final class ChatRoomViewModelFactory implements a_2<VoteToggler> {
  private final a_2<ChatRepository> userProvider;

  private final a_2<AppStateManager> trackerProvider;

  private final a_2<ChatRoomHelper> helperProvider;

  public ChatRoomViewModelFactory(a_2<ChatRepository> userProvider,
      a_2<AppStateManager> trackerProvider,
      a_2<ChatRoomHelper> helperProvider) {
    this.userProvider = userProvider;
    this.trackerProvider = trackerProvider;
    this.helperProvider = helperProvider;
  }

  public static ChatRoomViewModelFactory create(a_2<ChatRepository> userProvider,
      a_2<AppStateManager> trackerProvider,
      a_2<ChatRoomHelper> helperProvider) {
    return new ChatRoomViewModelFactory(userProvider, trackerProvider, helperProvider);
  }

  public static VoteToggler newChatRoomViewModel(ChatRepository dataSource,
      AppStateManager stateTracker, ChatRoomHelper helper) {
    return new VoteToggler(dataSource, stateTracker, helper);
  }

  @Override
  public VoteToggler get() {
    // Each call builds a new VoteToggler. Its helper is whatever helperProvider.get returns for
    // that call.
    return newChatRoomViewModel(userProvider.get(), trackerProvider.get(), helperProvider.get());
  }
}
