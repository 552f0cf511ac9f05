package io.pellatro.mapwizesdk.api;

/**
 * A request to the map API by path (relative to the API base), with a JSON body or none (GET).
 */
public class ApiRequest {
    private final String path;
    private final String body;

    public ApiRequest(String path, String body) {
        this.path = path;
        this.body = body;
    }

    public String getPath() {
        return path;
    }

    public String getBody() {
        return body;
    }
}
