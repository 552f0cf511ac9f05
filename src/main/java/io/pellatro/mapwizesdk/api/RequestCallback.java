package io.pellatro.mapwizesdk.api;

/**
 * Answer of {@link ApiClient#send}: the response body, or the failure.
 */
public interface RequestCallback {
    void onResponse(int code, String body);

    void onFailure(Throwable throwable);
}
