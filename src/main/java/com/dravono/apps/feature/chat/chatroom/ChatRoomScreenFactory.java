/*
 * Supplies ChatRoomPresenter objects from five providers: a ChatRoomHelper, an AppStateManager, a
 * ChatRepository, a VoteToggler and a ChatAccountCommunicator. The providers are stored at
 * construction and only queried inside get(), which builds a new presenter on each call.
 * ChatRoomHelperFactory also builds each helper from a ChatAccountCommunicator, so the presenter
 * can reach that type through two paths. Whether both paths give the same object depends on the
 * providers.
 */
package com.dravono.apps.feature.chat.chatroom;

import com.dravono.apps.core.data.ChatRepository;
import com.dravono.apps.feature.chat.ChatAccountCommunicator;

import javax.inject.Provider;

import appstate.AppStateManager;

public final class ChatRoomScreenFactory implements Provider<ChatRoomPresenter> {
  private final Provider<ChatRoomHelper> helperProvider;

  /**
   * Holds the AppStateManager provider; its value is passed second to the presenter.
   */
  private final Provider<AppStateManager> trackerProvider;

  private final Provider<ChatRepository> userProvider;

  private final Provider<VoteToggler> viewModelProvider;

  private final Provider<ChatAccountCommunicator>  chatControllerProvider;

  public ChatRoomScreenFactory(Provider<ChatRoomHelper> helperProvider,
      Provider<AppStateManager> trackerProvider,
      Provider<ChatRepository> userProvider,
      Provider<VoteToggler> viewModelProvider,
      Provider<ChatAccountCommunicator> chatControllerProvider) {
    this.helperProvider = helperProvider;
    this.trackerProvider = trackerProvider;
    this.userProvider = userProvider;
    this.viewModelProvider = viewModelProvider;
    this.chatControllerProvider = chatControllerProvider;
  }

  public static ChatRoomScreenFactory create(Provider<ChatRoomHelper> helperProvider,
      Provider<AppStateManager> trackerProvider,
      Provider<ChatRepository> userProvider,
      Provider<VoteToggler> viewModelProvider,
      Provider<ChatAccountCommunicator> chatControllerProvider) {
    return new ChatRoomScreenFactory(helperProvider, trackerProvider, userProvider, viewModelProvider, chatControllerProvider);
  }

  public static ChatRoomPresenter newChatRoomScreen(ChatRoomHelper helper,
      AppStateManager stateTracker, ChatRepository dataSource, VoteToggler viewModel, ChatAccountCommunicator communicator) {
    return new ChatRoomPresenter(helper, stateTracker, dataSource, viewModel, communicator);
  }

  @Override
  public ChatRoomPresenter get() {
    // The argument order mirrors the constructor: helper, AppStateManager, ChatRepository,
    // VoteToggler, communicator. All five types differ, so a misordered argument fails to compile
    // rather than wiring the wrong object.
    return newChatRoomScreen(helperProvider.get(), trackerProvider.get(), userProvider.get(), viewModelProvider.get(), chatControllerProvider.get());
  }
}
