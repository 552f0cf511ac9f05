/*
 * Injects MessageMenuFragment through Dagger's AndroidInjector. The nested Factory creates the
 * injector from the fragment instance.
 */
package app.injection;

import com.dravono.apps.feature.chat.chatroom.MessageMenuFragment;

import dagger.android.AndroidInjector;

public interface ChatRoomItemInjector extends AndroidInjector<MessageMenuFragment> {
  interface ChatRoomItemInjectorFactory extends AndroidInjector.Factory<MessageMenuFragment> {
  }
}
