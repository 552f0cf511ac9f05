/*
 * Targets ProgramDayFragment by declaring its AndroidInjector. A nested Factory builds it from the
 * fragment.
 */
package app.injection;

import com.dravono.apps.feature.sessions.list.ProgramDayFragment;

import dagger.android.AndroidInjector;

public interface SessionListItemInjector extends AndroidInjector<ProgramDayFragment> {
  interface SessionListItemInjectorFactory extends AndroidInjector.Factory<ProgramDayFragment> {
  }
}
