/*
 * Holds the map's startup configuration, built through MapOptionsBuilder and carried between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. Because the strings are always written, a null is encoded as the text
 * "no_content" and decoded back to null. A null floor travels as Double.MIN_VALUE, and the venue
 * id list is flattened into one string using the ",,,," separator.
 */
package io.pellatro.mapwizesdk.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapOptions implements Parcelable {

    private Double floor;
    private String language;
    private String universeId;
    private List<String> restrictVenueIds;
    private String restrictOrganizationId;
    private String centerOnVenueId;
    private String centerOnPlaceId;
    private boolean compact;
    private String styleUrl;

    private MapOptions(MapOptionsBuilder mapOptionsBuilder) {
        this.floor = mapOptionsBuilder.floor;
        this.language = mapOptionsBuilder.language;
        this.universeId = mapOptionsBuilder.universeId;
        // The builder's list is stored by reference, but the builder replaces its list on every
        // add, so options built earlier never see later additions.
        this.restrictVenueIds = mapOptionsBuilder.restrictVenueIds;
        this.restrictOrganizationId = mapOptionsBuilder.restrictOrganizationId;
        this.centerOnPlaceId = mapOptionsBuilder.centerOnPlaceId;
        this.centerOnVenueId = mapOptionsBuilder.centerOnVenueId;
        this.compact = mapOptionsBuilder.compact;
        this.styleUrl = mapOptionsBuilder.styleUrl;

    }

    /**
     * Each id is followed by the separator, so ["a","b"] becomes "a,,,,b,,,,". Both a null list
     * and an empty list become "no_content".
     */
    private String joinIds(List<String> list) {
        if (list == null || list.size() == 0) {
            return "no_content";
        }
        StringBuilder joined = new StringBuilder();
        for(String s: list) {
            joined.append(s).append(",,,,");
        }
        return joined.toString();
    }

    private List<String> splitIds(String idsString) {
        // String.split drops trailing empty strings, so "a,,,,b,,,," gives ["a","b"]. An empty
        // list written as "no_content" therefore comes back as null, not as an empty list.
        if ("no_content".equals(idsString) || idsString == null) {
            return null;
        } else {
            // Arrays.asList gives a fixed-size list, so adding to the result of
            // getRestrictVenueIds throws.
            return Arrays.asList(idsString.split(",,,,"));
        }

    }

    /**
     * Reads in exactly the order writeToParcel writes: floor, language, venue center, place
     * center, venue ids, organization, universe, compact, style url. Moving one read shifts every
     * field after it.
     */
    private MapOptions(Parcel in) {
        this.floor = in.readDouble();
        this.language = in.readString();
        this.centerOnVenueId = in.readString();
        this.centerOnPlaceId = in.readString();
        this.restrictVenueIds = splitIds(in.readString());
        this.restrictOrganizationId = in.readString();
        this.universeId = in.readString();
        this.compact = in.readInt() != 0;
        this.styleUrl = in.readString();
        // Double.MIN_VALUE is the smallest positive double and is the marker writeToParcel uses
        // for a null floor.
        if (this.floor.equals(Double.MIN_VALUE)) {
            this.floor = null;
        }
        if ("no_content".equals(this.language)) {
            this.language = null;
        }
        if ("no_content".equals(this.restrictOrganizationId)) {
            this.restrictOrganizationId = null;
        }
        if ("no_content".equals(this.universeId)) {
            this.universeId = null;
        }
        if ("no_content".equals(this.centerOnVenueId)) {
            this.centerOnVenueId = null;
        }
        if ("no_content".equals(this.centerOnPlaceId)) {
            this.centerOnPlaceId = null;
        }
        if ("no_content".equals(this.styleUrl)) {
            this.styleUrl = null;
        }
    }

    /**
     * Parcelable requires this public static CREATOR so Android can rebuild MapOptions from a
     * Parcel.
     */
    public static final Creator<MapOptions> CREATOR = new Creator<MapOptions>() {
        @Override
        public MapOptions createFromParcel(Parcel in) {
            return new MapOptions(in);
        }

        @Override
        public MapOptions[] newArray(int size) {
            return new MapOptions[size];
        }
    };

    public String getCenterOnPlaceId() {
        return centerOnPlaceId;
    }

    public String getCenterOnVenueId() {
        return centerOnVenueId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getFloor() {
        return floor;
    }

    public String getLanguage() {
        return language;
    }

    public String getStyleUrl() { return styleUrl; }

    public String getRestrictOrganizationId() {
        return restrictOrganizationId;
    }

    public List<String> getRestrictVenueIds() {
        return restrictVenueIds;
    }

    public String getUniverseId() {
        return universeId;
    }

    public boolean isCompact() {
        return compact;
    }

    public static class MapOptionsBuilder {
        private Double floor;
        private String language;
        private String universeId;
        private List<String> restrictVenueIds;
        private String restrictOrganizationId;
        private String centerOnVenueId;
        private String centerOnPlaceId;
        /**
         * compact defaults to true, and the fields with no setter here stay at these defaults in
         * every built MapOptions.
         */
        private boolean compact = true;
        private String styleUrl = null;

        public MapOptions build() {
            return new MapOptions(this);
        }

        /**
         * Set the id of the place to center on
         *
         * @param centerOnPlaceId the place id
         * @return a MapOptionsBuilder object
         */
        public MapOptionsBuilder setCenterOnPlaceId(String centerOnPlaceId) {
            this.centerOnPlaceId = centerOnPlaceId;
            return this;
        }

        /**
         * Set the id of the venue to center on
         *
         * @param centerOnVenueId the venue id
         * @return a MapOptionsBuilder object
         */
        public MapOptionsBuilder setCenterOnVenueId(String centerOnVenueId) {
            this.centerOnVenueId = centerOnVenueId;
            return this;
        }

        public MapOptionsBuilder addRestrictContentToVenueId(String venueId) {
            // Copying before the add keeps the list held by an already built MapOptions unchanged.
            this.restrictVenueIds = restrictVenueIds == null ? new ArrayList<String>() : new ArrayList<>(restrictVenueIds);
            restrictVenueIds.add(venueId);
            return this;
        }
    }

    @Override
    public String toString() {
        return "MapOptions{" +
                "floor=" + floor +
                ", language='" + language + '\'' +
                ", universeId='" + universeId + '\'' +
                ", centerOnVenueId='" + centerOnVenueId + '\'' +
                ", centerOnPlaceId='" + centerOnPlaceId + '\'' +
                ", restrictContentToVenueIds=" + restrictVenueIds +
                ", restrictContentToOrganizationId='" + restrictOrganizationId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Double field cannot be written as null by writeDouble, so null is replaced with the
        // marker value checked on read.
        dest.writeDouble(this.floor != null ? this.floor : Double.MIN_VALUE);
        if (this.language != null) {
            dest.writeString(this.language);
        } else {
            dest.writeString("no_content");
        }
        if (this.centerOnVenueId != null) {
            dest.writeString(this.centerOnVenueId);
        } else {
            dest.writeString("no_content");
        }
        if (this.centerOnPlaceId != null) {
            dest.writeString(this.centerOnPlaceId);
        } else {
            dest.writeString("no_content");
        }
        // The venue ids go after the two center ids, matching the fifth read in the Parcel
        // constructor.
        dest.writeString(joinIds(this.restrictVenueIds));
        if (this.restrictOrganizationId != null) {
            dest.writeString(this.restrictOrganizationId);
        } else {
            dest.writeString("no_content");
        }
        if (this.universeId != null) {
            dest.writeString(this.universeId);
        } else {
            dest.writeString("no_content");
        }
        // The boolean is written as an int, and on read any value other than 0 means true.
        dest.writeInt(this.compact ? 1 : 0 );
        if (this.styleUrl != null) {
            dest.writeString(this.styleUrl);
        } else {
            dest.writeString("no_content");
        }
    }
}
