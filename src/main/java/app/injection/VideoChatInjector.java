/*
 * Targets ParticipantsDialogFragment by declaring its Dagger AndroidInjector. A nested Factory
 * creates it from that fragment.
 */
package app.injection;

import com.dravono.apps.feature.chat.video.ParticipantsDialogFragment;

import dagger.android.AndroidInjector;

public interface VideoChatInjector extends AndroidInjector<ParticipantsDialogFragment> {
  interface VideoChatInjectorFactory extends AndroidInjector.Factory<ParticipantsDialogFragment> {
  }
}
