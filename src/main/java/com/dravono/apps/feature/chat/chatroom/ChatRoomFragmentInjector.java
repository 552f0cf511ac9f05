/*
 * Writes dependencies straight into ChatRoomFragment fields: a ChatAccountCommunicator goes into
 * accountCommunicator and a ChatRoomStore into communicator. Each call touches only its own field.
 */
package com.dravono.apps.feature.chat.chatroom;

import com.dravono.apps.feature.chat.ChatAccountCommunicator;

public final class ChatRoomFragmentInjector {
  public static void injectChatController(ChatRoomFragment fragment,
      ChatAccountCommunicator controller) {
    fragment.accountCommunicator = controller;
  }

  public static void injectPresenter(ChatRoomFragment fragment,
      ChatRoomStore communicator) {
    fragment.communicator = communicator;
  }
}
