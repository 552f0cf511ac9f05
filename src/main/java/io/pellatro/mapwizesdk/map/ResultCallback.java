/*
 * A two-outcome callback; ContentRequest.load invokes it on the main thread.
 */
package io.pellatro.mapwizesdk.map;

public interface ResultCallback<T> {
    void onSuccess(T value);
    void onError(Throwable throwable);
}
