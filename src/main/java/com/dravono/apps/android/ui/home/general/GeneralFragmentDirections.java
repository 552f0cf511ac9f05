/*
 * Builds the navigation actions out of the general home screen: event details, joining an event,
 * seeing more of one event group, and opening an external URL. Actions with optional arguments
 * collect them in a map through chained setters, and getArguments writes only the keys that were
 * set. The see-more action takes its group type up front and refuses null.
 */
package com.dravono.apps.android.ui.home.general;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import com.dravono.apps.android.mining.R;
import com.dravono.apps.android.ui.home.general.model.EventGroupType;
import java.util.HashMap;

public class GeneralFragmentDirections {
  private GeneralFragmentDirections() {
  }

  @NonNull
  public static ActionEventDetails actionEventDetails() {
    return new ActionEventDetails();
  }

  @NonNull
  public static NavDirections actionJoinEvent() {
    return new ActionOnlyNavDirections(R.id.actionJoinEvent);
  }

  @NonNull
  public static ActionSeeMore actionSeeMore(@NonNull EventGroupType type) {
    return new ActionSeeMore(type);
  }

  @NonNull
  public static ExternalUrl externalUrl() {
    return new ExternalUrl();
  }

  public static class ActionEventDetails implements NavDirections {
    /**
     * Starts empty; a key enters the map only when its setter is called, even when it is called
     * with null.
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
      // Only keys that were set are written: with just setEventId("42") called, the Bundle holds
      // eventId, and containsKey("eventName") is false on it.
      for (String name : arguments.keySet()) {
        __result.putString(name, arguments.get(name));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionEventDetails;
    }
  }

  public static class ActionSeeMore implements NavDirections {
    @NonNull
    private final EventGroupType type;

    private ActionSeeMore(@NonNull EventGroupType type) {
      // Checked at run time because Java callers can pass null despite @NonNull.
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.type = type;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Stored with putSerializable, so EventGroupType must be Serializable, and the receiving
      // side reads it back with getSerializable under the same key.
      __result.putSerializable("type", type);
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionSeeMore;
    }
  }

  public static class ExternalUrl implements NavDirections {
    private final HashMap<String, String> arguments = new HashMap<>();

    private ExternalUrl() {
    }

    @NonNull
    public ExternalUrl setUrl(@Nullable String url) {
      this.arguments.put("url", url);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      for (String name : arguments.keySet()) {
        __result.putString(name, arguments.get(name));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.externalUrl;
    }
  }
}
