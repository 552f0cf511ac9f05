/*
 * Holds four chat resource ids as fixed int compile-time constants, which other classes inline
 * when compiled.
 */
package com.dravono.apps.feature.chat;

public final class ChatResources {
  public static final int chatResA = 2131623936;
  public static final int chatResB = 2131623941;
  public static final int chatResC = 2131623958;
  public static final int chatResD = 2131623959;
}
