/*
 * Carries display settings for one marker in final fields exposed through getters. Instances come
 * from the nested builder, whose build() passes its current values to the package-private
 * constructor, so outside code cannot create them directly.
 */
package io.pellatro.mapwizesdk.map;

public class MarkerOptions {

  private final String iconName;
  private final String label;
  private final Float size;
  private final String color;
  private final String subtitle;
  private final String tooltip;
  /**
   * Both arrays are stored and returned by reference, so changing an array after passing it to
   * setOffset also changes what getOffset returns on already-built instances.
   */
  private final Float[] offset;
  private final Float[] anchor;
  private final Float opacity;



  MarkerOptions(String iconName, String label, Float size, String color, String subtitle, String tooltip, Float[] offset, Float[] anchor, Float opacity) {
    this.iconName =iconName;
    this.label = label;
    this.size = size;
    this.color = color;
    this.subtitle = subtitle;
    this.tooltip = tooltip;
    this.offset = offset;
    this.anchor = anchor;
    this.opacity = opacity;
  }

  public String getTooltip() {
    return tooltip;
  }

  public String getIconName() {
    return iconName;
  }

  public Float[] getOffset() {
    return offset;
  }

  public Float getSize() {
    return size;
  }

  public String getLabel() {
    return label;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getColor() {
    return color;
  }

  public Float getOpacity() {
    return opacity;
  }

  public Float[] getAnchor() {
    return anchor;
  }

  /**
   * Only tooltip, icon name, offset and label can be set here, and all other fields build as null.
   * The icon name defaults to "pellatro_default_marker_icon", and setIconName(null) clears it.
   */
  public static class MarkerOptionsBuilder {

    /**
     * Non-null by default, so a builder with no setter calls still yields an icon name; the other
     * fields start null.
     */
    private String iconName = "pellatro_default_marker_icon";
    private String label = null;
    private Float size = null;

    private String color = null;

    private String subtitle = null;
    private String tooltip = null;
    private Float[] offset = null;

    private Float[] anchor = null;

    private Float opacity = null;


    //--------------------------
    // Builder
    //--------------------------
    public MarkerOptions build() {
      // Can be called more than once: each call makes a new MarkerOptions from the builder's
      // current values, and later setter calls do not alter instances already built.
      return new MarkerOptions(iconName, label, size, color, subtitle, tooltip, offset, anchor, opacity);
    }

    /**
     * Each setter returns the builder for chaining, as in new
     * MarkerOptionsBuilder().setLabel("A").setTooltip("t").build().
     */
    public MarkerOptionsBuilder setTooltip(String tooltip) {
      this.tooltip = tooltip;
      return this;
    }

    public MarkerOptionsBuilder setIconName(String iconName) {
      this.iconName = iconName;
      return this;
    }

    public MarkerOptionsBuilder setOffset(Float[] offset) {
      this.offset = offset;
      return this;
    }

    public MarkerOptionsBuilder setLabel(String label) {
      this.label = label;
      return this;
    }
  }
}
