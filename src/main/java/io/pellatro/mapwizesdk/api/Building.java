package io.pellatro.mapwizesdk.api;

import java.util.List;

/**
 * A building of a venue, as the API describes it: its floors and the camera it opens on.
 */
public class Building {
    private String id;
    private String name;
    private Camera defaultCamera;
    private List<Floor> floors;

    public String getId() {
        return id;
    }

    /** The camera the building opens on, or null. */
    public Camera getDefaultCamera() {
        return defaultCamera;
    }

    public List<Floor> getFloors() {
        return floors;
    }

    public static class Camera {
        private Double zoom;

        public Double getZoom() {
            return zoom;
        }
    }
}
