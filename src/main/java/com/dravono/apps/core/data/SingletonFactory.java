/*
 * get() builds a new VenuePlaceRepository on every call, while create() returns one shared factory
 * held in Holder, which the JVM initializes on first use.
 */
package com.dravono.apps.core.data;

import javax.inject.Provider;

public final class SingletonFactory implements Provider {
  @Override
  public VenuePlaceRepository get() {
    return newInstance();
  }

  public static SingletonFactory create() {
    return Holder.INSTANCE;
  }

  public static VenuePlaceRepository newInstance() {
    return new VenuePlaceRepository();
  }

  private static final class Holder {
    private static final SingletonFactory INSTANCE = new SingletonFactory();
  }
}
