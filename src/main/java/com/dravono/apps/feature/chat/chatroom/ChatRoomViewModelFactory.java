/*
 * Supplies VoteToggler objects built from a ChatRepository, an AppStateManager and a
 * ChatRoomHelper. Each is taken fresh from its provider when get() runs, and each call yields a
 * new VoteToggler.
 */
package com.dravono.apps.feature.chat.chatroom;

import com.dravono.apps.core.data.ChatRepository;

import javax.inject.Provider;

import appstate.AppStateManager;

public final class ChatRoomViewModelFactory implements Provider<VoteToggler> {
  private final Provider<ChatRepository> userProvider;

  /**
   * Holds the AppStateManager provider, passed second to the VoteToggler constructor.
   */
  private final Provider<AppStateManager> trackerProvider;

  private final Provider<ChatRoomHelper> helperProvider;

  public ChatRoomViewModelFactory(Provider<ChatRepository> userProvider,
      Provider<AppStateManager> trackerProvider,
      Provider<ChatRoomHelper> helperProvider) {
    this.userProvider = userProvider;
    this.trackerProvider = trackerProvider;
    this.helperProvider = helperProvider;
  }

  public static ChatRoomViewModelFactory create(Provider<ChatRepository> userProvider,
      Provider<AppStateManager> trackerProvider,
      Provider<ChatRoomHelper> helperProvider) {
    return new ChatRoomViewModelFactory(userProvider, trackerProvider, helperProvider);
  }

  /**
   * Builds from resolved values without touching the providers; the order is repository, state
   * manager, helper.
   */
  public static VoteToggler newChatRoomViewModel(ChatRepository dataSource,
      AppStateManager stateTracker, ChatRoomHelper helper) {
    return new VoteToggler(dataSource, stateTracker, helper);
  }

  @Override
  public VoteToggler get() {
    return newChatRoomViewModel(userProvider.get(), trackerProvider.get(), helperProvider.get());
  }
}
