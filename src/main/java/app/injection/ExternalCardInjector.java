/*
 * Targets AudioRoundtableFragment by declaring its AndroidInjector. A nested Factory creates it
 * from the fragment.
 */
package app.injection;

import chat.video.ui.AudioRoundtableFragment;

import dagger.android.AndroidInjector;

public interface ExternalCardInjector extends AndroidInjector<AudioRoundtableFragment> {
    interface ExternalCardInjectorFactory extends AndroidInjector.Factory<AudioRoundtableFragment> {
    }
}
