/*
 * Dagger AndroidInjector contract for NotificationsFragment. Its nested Factory's create() takes
 * the fragment to be injected.
 */
package app.injection;

import com.dravono.apps.android.ui.notification.NotificationsFragment;

import dagger.android.AndroidInjector;

public interface ActivityNotificationInjector extends AndroidInjector<NotificationsFragment> {
  interface ActivityNotificationInjectorFactory extends AndroidInjector.Factory<NotificationsFragment> {
  }
}
