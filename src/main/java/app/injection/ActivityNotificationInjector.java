package app.injection;

import com.dravono.apps.android.ui.notification.activity.ActivityNotification;

import dagger.android.AndroidInjector;

/**
 * Fills ActivityNotification's members. The factory builds one injector per instance.
 */
public interface ActivityNotificationInjector extends AndroidInjector<ActivityNotification> {
  interface ActivityNotificationInjectorFactory extends AndroidInjector.Factory<ActivityNotification> {
  }
}
