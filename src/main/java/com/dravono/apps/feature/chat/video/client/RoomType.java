package com.dravono.apps.feature.chat.video.client;

/**
 * Indicates what kind of room you are in
 */
public enum RoomType {
  /**
   * MAX_VALUE means no practical cap; compare against it, since adding one overflows negative.
   */
  VIDEO_CALL(Integer.MAX_VALUE),
  ROUNDTABLE(8),
  ROUNDTABLE_AUDIO(50);

  private final int maxActivePublishers;

  RoomType(int i) {
    this.maxActivePublishers = i;
  }

  public final int getMaxActivePublishers() {
    return this.maxActivePublishers;
  }
}
