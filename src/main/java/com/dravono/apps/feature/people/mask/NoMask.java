package com.dravono.apps.feature.people.mask;

/**
 * No mask: the profile shows the user's own data.
 */
public final class NoMask extends Mask {
  public static final NoMask INSTANCE = new NoMask();

  private NoMask() {
  }
}
