/*
 * Builds the one action out of the event list, to event details, with an optional event id and
 * name set through chained setters.
 */
package com.dravono.apps.android.ui.home.list;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import com.dravono.apps.android.mining.R;
import java.util.HashMap;

public class EventListFragmentDirections {
  private EventListFragmentDirections() {
  }

  @NonNull
  public static ActionEventDetails actionEventDetails() {
    return new ActionEventDetails();
  }

  public static class ActionEventDetails implements NavDirections {
    /**
     * A HashMap, so setting the same key twice keeps only the last value.
     */
    private final HashMap<String, String> arguments = new HashMap<>();

    private ActionEventDetails() {
    }

    @NonNull
    public ActionEventDetails setEventId(@Nullable String eventId) {
      this.arguments.put("eventId", eventId);
      return this;
    }

    @NonNull
    public ActionEventDetails setEventName(@Nullable String eventName) {
      this.arguments.put("eventName", eventName);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      for (String name : arguments.keySet()) {
        // Writes only the keys whose setters were called: after setEventName(null) alone, the
        // Bundle holds eventName with a null value and has no eventId key.
        __result.putString(name, arguments.get(name));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionEventDetails;
    }
  }
}
