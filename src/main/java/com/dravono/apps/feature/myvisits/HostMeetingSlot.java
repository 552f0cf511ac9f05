package com.dravono.apps.feature.myvisits;

/**
 * Holds the string ids of the My videos tab's empty and error views, copied from R.string once,
 * when this class is first initialized, as app.navigation.ViewIds does for view ids.
 */
public final class HostMeetingSlot {
  public static final int empty_sessions;
  public static final int no_results_title;
  public static final int no_results_message;
  public static final int error_title;
  public static final int error_message;

  static {
    empty_sessions = R.string.empty_sessions;
    no_results_title = R.string.no_results_title;
    no_results_message = R.string.no_results_message;
    error_title = R.string.error_title;
    error_message = R.string.error_message;
  }

  private HostMeetingSlot() {
  }
}
