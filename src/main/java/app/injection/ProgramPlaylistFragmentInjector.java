/*
 * Declares the AndroidInjector for ProgramPlaylistFragment and a nested Factory that creates it
 * from the fragment being injected.
 */
package app.injection;

import com.dravono.apps.feature.sessions.playlist.ProgramPlaylistFragment;

import dagger.android.AndroidInjector;

public interface ProgramPlaylistFragmentInjector extends AndroidInjector<ProgramPlaylistFragment> {
    interface ProgramPlaylistFragmentInjectorFactory extends AndroidInjector.Factory<ProgramPlaylistFragment> {
    }
}
