/*
 * Static factories for the notifications screen's three navigation actions. Each one wraps a
 * single action id in an ActionOnlyNavDirections with no arguments, and the private constructor
 * allows only static use.
 */
package com.dravono.apps.android.ui.notification;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import com.dravono.apps.android.mining.R;

public class NotificationsFragmentDirections {
  private NotificationsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionConnectionRequests() {
    return new ActionOnlyNavDirections(R.id.actionConnectionRequests);
  }

  @NonNull
  public static NavDirections actionMeetingRequests() {
    return new ActionOnlyNavDirections(R.id.actionMeetingRequests);
  }

  @NonNull
  public static NavDirections actionBravano() {
    return new ActionOnlyNavDirections(R.id.actionBravano);
  }
}
