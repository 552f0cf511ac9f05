/*
 * Wraps one EventGroupType: fromBundle reads it from the Serializable value under "type", toBundle
 * writes it back the same way, and Builder makes an instance from a value already in hand.
 */
package com.dravono.apps.android.ui.home.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.dravono.apps.android.ui.home.general.model.EventGroupType;

/**
 * The arguments of eventListFragment in nav_main, in the form Safe Args generates: the required
 * group type of the events listed.
 */
public class EventListFragmentArgs implements NavArgs {
  private final EventGroupType type;

  private EventListFragmentArgs(@NonNull EventGroupType type) {
    this.type = type;
  }

  @NonNull
  public static EventListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // Needed so that getSerializable can resolve the enum's class.
    bundle.setClassLoader(EventListFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null fail with different messages, so the log shows which of
    // the two happened.
    if (!bundle.containsKey("type")) {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    // The cast throws ClassCastException if the key holds a Serializable of another class, before
    // the null check runs.
    EventGroupType type = (EventGroupType) bundle.getSerializable("type");
    if (type == null) {
      throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
    }
    return new EventListFragmentArgs(type);
  }

  @NonNull
  public EventGroupType getType() {
    return type;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putSerializable("type", type);
    return __result;
  }

  public static class Builder {
    private final EventGroupType type;

    public Builder(@NonNull EventGroupType type) {
      this.type = type;
    }

    @NonNull
    public EventListFragmentArgs build() {
      return new EventListFragmentArgs(type);
    }
  }
}
