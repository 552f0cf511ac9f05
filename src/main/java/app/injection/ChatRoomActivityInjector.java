/*
 * Dagger injector type for ChatRoomActivity. The nested Factory turns an activity instance into
 * its AndroidInjector.
 */
package app.injection;

import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity;

import dagger.android.AndroidInjector;

public interface ChatRoomActivityInjector extends AndroidInjector<ChatRoomActivity> {
  interface ChatRoomActivityInjectorFactory extends AndroidInjector.Factory<ChatRoomActivity> {
  }
}
