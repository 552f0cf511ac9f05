/*
 * Builds a new ScanPresenter on every get call, while getInstance hands out one shared factory
 * that is created lazily.
 */
package com.dravono.apps.feature.scan.base;

import javax.inject.Provider;

/**
 * A factory for {@link ScanPresenter}
 */
public final class ScanPresenterFactory implements Provider<ScanPresenter> {
    @Override
    public ScanPresenter get() {
        return newInstance();
    }

    public static ScanPresenterFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ScanPresenter newInstance() {
        return new ScanPresenter();
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the single factory
     * is built once and only when first needed.
     */
    private static final class InstanceHolder {
        private static final ScanPresenterFactory INSTANCE = new ScanPresenterFactory();
    }
}
