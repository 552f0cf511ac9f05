/*
 * Targets QuestionsFragment by declaring its Dagger AndroidInjector. A nested Factory builds it
 * from that fragment.
 */
package app.injection;

import com.dravono.apps.feature.chat.chatroom.question.QuestionsFragment;

import dagger.android.AndroidInjector;

public interface QuestionInjector extends AndroidInjector<QuestionsFragment> {
  interface QuestionInjectorFactory extends AndroidInjector.Factory<QuestionsFragment> {
  }
}
