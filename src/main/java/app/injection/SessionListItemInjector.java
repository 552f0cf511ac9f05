package app.injection;

import com.dravono.apps.feature.sessions.list.SessionListItem;

import dagger.android.AndroidInjector;

/**
 * Fills SessionListItem's members. The nested factory makes one injector per item.
 */
public interface SessionListItemInjector extends AndroidInjector<SessionListItem> {
  interface SessionListItemInjectorFactory extends AndroidInjector.Factory<SessionListItem> {
  }
}
