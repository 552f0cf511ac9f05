/*
 * Holds a filter made with its builder. Each setter stores its value and returns the builder for
 * chaining. build copies the builder's current values into a new instance, so one builder can make
 * several filters.
 */
package io.pellatro.mapwizesdk.api;

import java.util.List;

/**
 * Which content a map shows: one organization's, or only some venues'; null means no restriction.
 */
public class FilterOptions {
    private final String organizationId;
    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show here.
     */
    private final List<String> venueIds;

    private FilterOptions(FilterOptionsBuilder builder) {
        this.organizationId = builder.organizationId;
        this.venueIds = builder.venueIds;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public List<String> getVenueIds() {
        return venueIds;
    }

    public static class FilterOptionsBuilder {
        private String organizationId;
        private List<String> venueIds;

        public FilterOptionsBuilder setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
            return this;
        }

        public FilterOptionsBuilder setVenueIds(List<String> venueIds) {
            this.venueIds = venueIds;
            return this;
        }

        public FilterOptions build() {
            return new FilterOptions(this);
        }
    }
}
