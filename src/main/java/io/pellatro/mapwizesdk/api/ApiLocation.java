package io.pellatro.mapwizesdk.api;

/**
 * An end of a route as the API takes it: a place id, or latitude, longitude and floor (altitude).
 */
public class ApiLocation {
    private final String id;
    private final Double latitude;
    private final Double longitude;
    private final Double altitude;

    private ApiLocation(ApiLocationBuilder builder) {
        this.id = builder.id;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.altitude = builder.altitude;
    }

    /** The query value of this end: the place id, or "lat,lng,floor". */
    public String toQueryValue() {
        if (id != null) {
            return id;
        }
        return latitude + "," + longitude + (altitude != null ? "," + altitude : "");
    }

    public static class ApiLocationBuilder {
        private String id;
        private Double latitude;
        private Double longitude;
        private Double altitude;

        public ApiLocationBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public ApiLocationBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public ApiLocationBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public ApiLocationBuilder setAltitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        public ApiLocation build() {
            return new ApiLocation(this);
        }
    }
}
