package io.pellatro.mapwizesdk.map;

/**
 * Told how a navigation (a route followed from the user's position) goes.
 */
public interface ChatRoomCommunicator {
    void onNavigationWillStart();

    void onNavigationStart();

    void onNavigationStop();

    void onNavigationError(Throwable throwable);
}
