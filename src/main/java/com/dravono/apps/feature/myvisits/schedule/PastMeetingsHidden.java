/*
 * A stateless schedule item shared through INSTANCE, and the private constructor allows no other
 * instances.
 */
package com.dravono.apps.feature.myvisits.schedule;

public final class PastMeetingsHidden extends ScheduleItem {
  public static final PastMeetingsHidden INSTANCE = new PastMeetingsHidden();

  private PastMeetingsHidden() {
    super(null);
  }
}
