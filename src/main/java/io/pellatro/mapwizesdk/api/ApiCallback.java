package io.pellatro.mapwizesdk.api;

/**
 * Answer of one map API call: exactly one of the two methods is called, on the thread that
 * finished the request.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
