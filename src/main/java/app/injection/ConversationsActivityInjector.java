/*
 * Declares the AndroidInjector for ConversationsActivity, plus a nested Factory that builds one
 * from the activity being injected.
 */
package app.injection;

import com.dravono.apps.android.ui.conversation.list.ConversationsActivity;

import dagger.android.AndroidInjector;

public interface ConversationsActivityInjector extends AndroidInjector<ConversationsActivity> {
  interface ConversationsActivityInjectorFactory extends AndroidInjector.Factory<ConversationsActivity> {
  }
}
