/*
 * A single shared SessionDetailItem built with a null argument; the private constructor leaves
 * INSTANCE as its only instance.
 */
package com.dravono.apps.feature.sessions.details;

public final class NoSessionState extends SessionDetailItem {

    public static final NoSessionState INSTANCE = new NoSessionState();

    private NoSessionState() {
        super(null);
    }
}
