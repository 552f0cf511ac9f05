/*
 * Gathers what a style load needs. load() copies settings from MapOptions into a new task and
 * picks a colour string. It then fetches a building or a venue and a floor through ApiClient, in
 * that order of preference, and hands the task to the callback. Every success and failure branch
 * ends in one onLoaded call, so a failed fetch leaves its field null rather than stopping the
 * load.
 */
package io.pellatro.mapwizesdk.map;

import com.dravono.apps.android.mining.R;

import android.content.Context;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.ApiClient;
import io.pellatro.mapwizesdk.api.Building;
import io.pellatro.mapwizesdk.api.FilterOptions;
import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.Venue;

class StyleLoadTask {
  Double zoom;
  String language;
  Building building;
  Venue venue;
  Floor floor;
  FilterOptions filter;
  String colorHex;
  boolean enabled = true;

  interface StyleLoadCallback {
    void onLoaded(StyleLoadTask response);
  }

  /**
   * Copies only the restrictions that are set; with neither, the FilterOptions has whatever the
   * builder defaults to.
   */
  private static FilterOptions buildFilter(MapOptions options) {
    FilterOptions.FilterOptionsBuilder builder = new FilterOptions.FilterOptionsBuilder();
    if (options.getRestrictOrganizationId() != null) {
      builder.setOrganizationId(options.getRestrictOrganizationId());
    }
    if (options.getRestrictVenueIds() != null) {
      builder.setVenueIds(options.getRestrictVenueIds());
    }
    return builder.build();
  }

  static void load(MapOptions options, ApiClient apiClient, Context context, StyleLoadCallback callback) {
    StyleLoadTask task = new StyleLoadTask();
    task.zoom = options.getFloor();
    task.language = options.getLanguage();
    task.filter = buildFilter(options);
    // Overrides the field's true default with the option's value.
    task.enabled = options.isCompact();

    if (options.getStyleUrl() != null) {
      task.colorHex = options.getStyleUrl();
    } else {
      // Falls back to the resource colour: getColor returns an ARGB int, the 0xffffff mask drops
      // alpha, and %06x pads to six hex digits, so 0xFF00A0FF becomes "#00a0ff".
      task.colorHex = String.format("#%06x", androidx.core.content.ContextCompat.getColor(context, R.color.map_default_color) & 0xffffff);
    }

    // Shared by all three branches that load a floor; on failure the task is still delivered, with
    // floor left null.
    ApiCallback<Floor> floorCallback =   new ApiCallback<Floor>() {
      @Override
      public void onSuccess(Floor floor) {
        task.floor = floor;
        callback.onLoaded(task);
      }

      @Override
      public void onFailure(Throwable throwable) {
        callback.onLoaded(task);
      }
    };

    // Fetch the building or venue
    if (options.getCenterOnPlaceId() != null) {

      ApiCallback<Building> cb = new ApiCallback<Building>() {
        @Override
        public void onSuccess(Building building) {
          task.building = building;
          // The building's default camera zoom replaces the zoom copied from the options when
          // present.
          if(task.building.getDefaultCamera() != null) {
            task.zoom = task.building.getDefaultCamera().getZoom();
          }
          // Fetch the floor
          if (options.getUniverseId() != null) {
            apiClient.getFloor(options.getUniverseId(), floorCallback);
          } else {
            // Without a universe id the building's first floor is used; an empty floor list makes
            // get(0) throw here.
            task.floor = (Floor) building.getFloors().get(0);
            callback.onLoaded(task);
          }
        }

        @Override
        public void onFailure(Throwable throwable) {
          // Delivers the task with building null and zoom as copied from the options.
          callback.onLoaded(task);
        }
      };
      // A place id takes priority, so a venue id is ignored whenever both are set.
      apiClient.getBuilding(options.getCenterOnPlaceId(), cb);

    } else if (options.getCenterOnVenueId() != null) {

      ApiCallback<Venue> cb = new ApiCallback<Venue>() {
        @Override
        public void onSuccess(Venue venue) {
          task.venue = venue;
          // Fetch the floor
          if (options.getUniverseId() != null) {
            apiClient.getFloor(options.getUniverseId(), floorCallback);
          } else {
            // A venue with no universe id finishes with floor null.
            callback.onLoaded(task);
          }
        }

        @Override
        public void onFailure(Throwable throwable) {
          callback.onLoaded(task);
        }
      };
      apiClient.getVenue(options.getCenterOnVenueId(), cb);
    } else if (options.getUniverseId() != null) {
      // Fetch the floor
      apiClient.getFloor(options.getUniverseId(), floorCallback);
    } else {
      // Nothing to fetch: the callback runs synchronously, before load returns.
      callback.onLoaded(task);
    }
  }
}
