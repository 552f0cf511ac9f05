/*
 * Three message kinds. Each one carries an int title id from Strings, which getTitleRes returns.
 */
package com.dravono.apps.core.ui.model;

import coreui.Strings;

public enum MessageType2 {
  RECEIVED(Strings.TITLE_RECEIVED),
  SENT(Strings.TITLE_SENT),
  CONFIRMED(Strings.TITLE_CONFIRMED);

  private final int titleRes;

  MessageType2(int title) {
    titleRes = title;
  }

  public final int getTitleRes() {
    return titleRes;
  }
}
