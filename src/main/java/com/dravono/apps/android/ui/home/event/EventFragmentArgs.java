/*
 * Thirteen optional string arguments are kept in one map keyed by the names in NAMES: fromBundle
 * and toBundle loop over that array, each getter reads its own key, and Builder fills a separate
 * map that build copies in. Because NAMES drives both Bundle loops, a new argument needs an entry
 * there as well as a getter and a setter.
 */
package com.dravono.apps.android.ui.home.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The arguments of eventFragment in nav_main, in the form Safe Args generates: every argument is
 * an optional string (default null).
 */
public class EventFragmentArgs implements NavArgs {
  /**
   * The order of the names does not matter; only the set of names counts, and each name must equal
   * both the Bundle key and the map key its getter uses.
   */
  private static final String[] NAMES = {"eventId", "eventName", "eventSlug", "exhibitorId", "planningItemId", "productId", "personId", "productsId", "categoryId", "bravanoId", "planningId", "peopleId", "chatroomId"};

  /**
   * A missing key and a null value look alike here: get returns null for both.
   */
  private final HashMap<String, String> arguments = new HashMap<>();

  private EventFragmentArgs() {
  }

  @NonNull
  public static EventFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EventFragmentArgs __result = new EventFragmentArgs();
    // Set before reading so the Bundle unpacks with this app's class loader.
    bundle.setClassLoader(EventFragmentArgs.class.getClassLoader());
    // Every name gets an entry, null when the Bundle lacks that key, so after fromBundle the map
    // holds all thirteen keys.
    for (String name : NAMES) {
      __result.arguments.put(name, bundle.containsKey(name) ? bundle.getString(name) : null);
    }
    return __result;
  }

  @Nullable
  public String getEventId() {
    return arguments.get("eventId");
  }

  @Nullable
  public String getEventName() {
    return arguments.get("eventName");
  }

  @Nullable
  public String getEventSlug() {
    return arguments.get("eventSlug");
  }

  @Nullable
  public String getExhibitorId() {
    return arguments.get("exhibitorId");
  }

  @Nullable
  public String getPlanningItemId() {
    return arguments.get("planningItemId");
  }

  @Nullable
  public String getProductId() {
    return arguments.get("productId");
  }

  @Nullable
  public String getPersonId() {
    return arguments.get("personId");
  }

  @Nullable
  public String getProductsId() {
    return arguments.get("productsId");
  }

  @Nullable
  public String getCategoryId() {
    return arguments.get("categoryId");
  }

  @Nullable
  public String getBravanoId() {
    return arguments.get("bravanoId");
  }

  @Nullable
  public String getPlanningId() {
    return arguments.get("planningId");
  }

  @Nullable
  public String getPeopleId() {
    return arguments.get("peopleId");
  }

  @Nullable
  public String getChatroomId() {
    return arguments.get("chatroomId");
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes every name, nulls included, so a Bundle from toBundle always contains all thirteen
    // keys, even for an instance built with only eventId set; containsKey on that Bundle is true
    // for each name.
    for (String name : NAMES) {
      __result.putString(name, arguments.get(name));
    }
    return __result;
  }

  public static class Builder {
    private final HashMap<String, String> arguments = new HashMap<>();

    public Builder() {
    }

    @NonNull
    public EventFragmentArgs build() {
      // Copies the entries set so far into a new instance; later setter calls on the same Builder
      // do not reach an instance that was already built.
      EventFragmentArgs result = new EventFragmentArgs();
      result.arguments.putAll(arguments);
      return result;
    }

    @NonNull
    public Builder setEventId(@Nullable String eventId) {
      // Setting a name twice keeps the last value; setting null stores an explicit null, which the
      // getter cannot tell apart from a name never set.
      this.arguments.put("eventId", eventId);
      return this;
    }

    @NonNull
    public Builder setEventName(@Nullable String eventName) {
      this.arguments.put("eventName", eventName);
      return this;
    }

    @NonNull
    public Builder setEventSlug(@Nullable String eventSlug) {
      this.arguments.put("eventSlug", eventSlug);
      return this;
    }

    @NonNull
    public Builder setExhibitorId(@Nullable String exhibitorId) {
      this.arguments.put("exhibitorId", exhibitorId);
      return this;
    }

    @NonNull
    public Builder setPlanningItemId(@Nullable String planningItemId) {
      this.arguments.put("planningItemId", planningItemId);
      return this;
    }

    @NonNull
    public Builder setProductId(@Nullable String productId) {
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    public Builder setPersonId(@Nullable String personId) {
      this.arguments.put("personId", personId);
      return this;
    }

    @NonNull
    public Builder setProductsId(@Nullable String productsId) {
      this.arguments.put("productsId", productsId);
      return this;
    }

    @NonNull
    public Builder setCategoryId(@Nullable String categoryId) {
      this.arguments.put("categoryId", categoryId);
      return this;
    }

    @NonNull
    public Builder setBravanoId(@Nullable String bravanoId) {
      this.arguments.put("bravanoId", bravanoId);
      return this;
    }

    @NonNull
    public Builder setPlanningId(@Nullable String planningId) {
      this.arguments.put("planningId", planningId);
      return this;
    }

    @NonNull
    public Builder setPeopleId(@Nullable String peopleId) {
      this.arguments.put("peopleId", peopleId);
      return this;
    }

    @NonNull
    public Builder setChatroomId(@Nullable String chatroomId) {
      this.arguments.put("chatroomId", chatroomId);
      return this;
    }
  }
}
