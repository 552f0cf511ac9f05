/*
 * Declares the Dagger AndroidInjector for ProgramAttendeesFragment. Its nested Factory takes the
 * fragment and yields the injector for its injected members.
 */
package app.injection;

import com.dravono.apps.feature.sessions.details.attendees.ProgramAttendeesFragment;

import dagger.android.AndroidInjector;

public interface ProgramAttendeesFragmentInjector extends AndroidInjector<ProgramAttendeesFragment> {
  interface ProgramAttendeesFragmentInjectorFactory extends AndroidInjector.Factory<ProgramAttendeesFragment> {
  }
}
