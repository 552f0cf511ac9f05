/*
 * Creates a new SessionDetailsSignals on every get or newInstance call, while getInstance returns
 * one factory shared by all callers.
 */
package com.dravono.apps.feature.sessions.details;

import javax.inject.Provider;

/** A Factory for {@link SessionDetailsSignals}
 */
public final class ProgramCarouselPresenterFactory implements Provider<SessionDetailsSignals> {
    @Override
    public SessionDetailsSignals get() {
        return newInstance();
    }

    public static ProgramCarouselPresenterFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SessionDetailsSignals newInstance() {
        return new SessionDetailsSignals();
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so the shared factory
     * is built lazily.
     */
    private static final class InstanceHolder {
        private static final ProgramCarouselPresenterFactory INSTANCE = new ProgramCarouselPresenterFactory();
    }
}
