/*
 * A schedule list item that carries one flag, enablePastItems. Equality, hashing and toString
 * depend only on that flag, and null is passed to the ScheduleItem constructor.
 */
package com.dravono.apps.feature.myvisits.schedule;

public final class PastMeetingToggle extends ScheduleItem {
  private final boolean enablePastItems;

  public PastMeetingToggle(boolean enablePastItems) {
    super(null);
    this.enablePastItems = enablePastItems;
  }

  public final boolean getEnablePastItems() {
    return this.enablePastItems;
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    } else if(!(other instanceof PastMeetingToggle)) {
      return false;
    } else {
      PastMeetingToggle toggle = (PastMeetingToggle)other;
      return this.enablePastItems == toggle.enablePastItems;
    }
  }

  @Override
  public int hashCode() {
    // Maps true to 1 and false to 0, and the next line leaves both values unchanged, so two
    // toggles with the same flag always get equal hashes.
    int value = this.enablePastItems ? 1 : 0;
    return value != 0 ? 1 : value;
  }

  @Override
  public String toString() {
    return "PastMeetingToggle(enablePastItems=" + this.enablePastItems + ")";
  }
}
