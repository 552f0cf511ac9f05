/*
 * Sets the activity's chatRepository field to the given ChatRepository, replacing any earlier
 * value; nothing is checked or returned.
 */
package com.dravono.apps.feature.chat;

import com.dravono.apps.core.data.ChatRepository;

public final class VideoCallRoomInjector {
  public static void injectSession(VideoCallRoomActivity activity,
      ChatRepository chatRepository) {
    activity.chatRepository = chatRepository;
  }
}
