/*
 * Holds a fixed set of query options (a limit, a filter point, a sort request and a camera range),
 * built through the package-private Builder so that only this package can create one.
 */
package io.pellatro.mapwizesdk.map;

import io.pellatro.mapwizesdk.api.GeoPoint;

public class QueryParams {

    private int limit;
    private GeoPoint filter;
    private ContentRequest sort;
    private CameraState range;

    private QueryParams(int limit, GeoPoint filter, ContentRequest sort, CameraState range) {
        this.limit = limit;
        this.filter = filter;
        this.sort = sort;
        this.range = range;
    }

    public int getLimit() {
        return limit;
    }

    public GeoPoint getFilter() {
        return filter;
    }

    public ContentRequest getSort() {
        return sort;
    }

    public CameraState getRange() {
        return range;
    }

    static class Builder {

        /**
         * Fields left unset keep Java defaults (limit 0, the others null), and build passes them
         * on unchanged.
         */
        private int limit;
        private GeoPoint filter;
        private ContentRequest sort;
        private CameraState range;

        Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        Builder filter(GeoPoint filter) {
            this.filter = filter;
            return this;
        }

        /**
         * The argument is stored as the sort request.
         */
        Builder sort(ContentRequest filter) {
            this.sort = filter;
            return this;
        }

        Builder range(CameraState range) {
            this.range = range;
            return this;
        }

        QueryParams build() {
            return new QueryParams(limit, filter, sort, range);
        }
    }
}
