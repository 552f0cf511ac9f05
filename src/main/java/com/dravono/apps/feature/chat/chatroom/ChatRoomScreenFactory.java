package com.dravono.apps.feature.chat.chatroom;

import com.dravono.apps.core.data.ChatRepository;
import com.dravono.apps.feature.chat.ChatAccountCommunicator;

import ed.a_2;

import appstate.AppStateManager;

/**
 * Produces ChatRoomPresenter instances from five dependencies. All five have distinct types, so
 * swapping two arguments fails to compile instead of wiring in the wrong object.
 */
public final class ChatRoomScreenFactory implements a_2<ChatRoomPresenter> {
  private final a_2<ChatRoomHelper> helperProvider;

  private final a_2<AppStateManager> trackerProvider;

  private final a_2<ChatRepository> userProvider;

  private final a_2<VoteToggler> viewModelProvider;

  private final a_2<ChatAccountCommunicator>  chatControllerProvider;

  public ChatRoomScreenFactory(a_2<ChatRoomHelper> helperProvider,
      a_2<AppStateManager> trackerProvider,
      a_2<ChatRepository> userProvider,
      a_2<VoteToggler> viewModelProvider,
      a_2<ChatAccountCommunicator> chatControllerProvider) {
    this.helperProvider = helperProvider;
    this.trackerProvider = trackerProvider;
    this.userProvider = userProvider;
    this.viewModelProvider = viewModelProvider;
    this.chatControllerProvider = chatControllerProvider;
  }

  public static ChatRoomScreenFactory create(a_2<ChatRoomHelper> helperProvider,
      a_2<AppStateManager> trackerProvider,
      a_2<ChatRepository> userProvider,
      a_2<VoteToggler> viewModelProvider,
      a_2<ChatAccountCommunicator> chatControllerProvider) {
    return new ChatRoomScreenFactory(helperProvider, trackerProvider, userProvider, viewModelProvider, chatControllerProvider);
  }

  /**
   * Parameter order must match the ChatRoomPresenter constructor: helper, state tracker, chat
   * repository, VoteToggler, communicator.
   */
  public static ChatRoomPresenter newChatRoomScreen(ChatRoomHelper helper,
      AppStateManager stateTracker, ChatRepository dataSource, VoteToggler viewModel, ChatAccountCommunicator communicator) {
    return new ChatRoomPresenter(helper, stateTracker, dataSource, viewModel, communicator);
  }

  @Override
  public ChatRoomPresenter get() {
    // Each call creates a new presenter. Its VoteToggler comes from viewModelProvider, so when
    // that provider is a ChatRoomViewModelFactory, a new VoteToggler is built as well.
    return newChatRoomScreen(helperProvider.get(), trackerProvider.get(), userProvider.get(), viewModelProvider.get(), chatControllerProvider.get());
  }
}
