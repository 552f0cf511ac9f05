/*
 * Dagger AndroidInjector contract for ConnectionRequestsFragment. Its nested Factory receives the
 * fragment and yields the injector that sets its injected fields.
 */
package app.injection;

import com.dravono.apps.android.ui.notification.request.connection.ConnectionRequestsFragment;

import dagger.android.AndroidInjector;

public interface ConnectionRequestsFragmentInjector extends AndroidInjector<ConnectionRequestsFragment> {
  interface ConnectionRequestsFragmentInjectorFactory extends AndroidInjector.Factory<ConnectionRequestsFragment> {
  }
}
