/*
 * Supplies a new ChatRoomStore, which needs no dependencies, on every get() or createPresenter()
 * call, from one shared factory instance.
 */
package com.dravono.apps.feature.chat.chatroom;

import javax.inject.Provider;

public final class ChatRoomPresenterFactory implements Provider<ChatRoomStore> {
  public static ChatRoomPresenterFactory getInstance() {
    return InstanceHolder.instance;
  }

  public static ChatRoomStore createPresenter() {
    return new ChatRoomStore();
  }

  @Override
  public ChatRoomStore get() {
    return createPresenter();
  }

  /**
   * Holder idiom: the JVM creates this instance once, on the first getInstance call, under
   * class-initialization locking.
   */
  private static final class InstanceHolder {
    private static final ChatRoomPresenterFactory instance = new ChatRoomPresenterFactory();
  }
}
