/*
 * Builds the navigation actions that leave the event screen: one action with no arguments, and
 * peopleList, which packs a view id, an event id and name, a title and a colour into a Bundle.
 * Each object only names its action id; the navigation graph resolves where that action leads.
 */
package com.dravono.apps.android.ui.home.event;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import com.dravono.apps.android.mining.R;

public class EventDirections {
  private EventDirections() {
  }

  @NonNull
  public static NavDirections actionBravano() {
    return new ActionOnlyNavDirections(R.id.actionBravano);
  }

  @NonNull
  public static PeopleList peopleList(@NonNull String viewId, @NonNull String eventId,
      @NonNull String eventName, @NonNull String title, int color) {
    return new PeopleList(viewId, eventId, eventName, title, color);
  }

  public static class PeopleList implements NavDirections {
    @NonNull
    private final String viewId;

    @NonNull
    private final String eventId;

    @NonNull
    private final String eventName;

    @NonNull
    private final String title;

    /**
     * Packed with putInt, so the receiving side must read it as an int under the key "color".
     */
    private final int color;

    private PeopleList(@NonNull String viewId, @NonNull String eventId, @NonNull String eventName,
        @NonNull String title, int color) {
      this.viewId = viewId;
      this.eventId = eventId;
      this.eventName = eventName;
      this.title = title;
      this.color = color;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle on every call; its keys are the strings the receiving side reads, so
      // renaming one here alone leaves that argument missing there.
      Bundle __result = new Bundle();
      __result.putString("viewId", viewId);
      __result.putString("eventId", eventId);
      __result.putString("eventName", eventName);
      __result.putString("title", title);
      __result.putInt("color", color);
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.peopleList;
    }
  }
}
