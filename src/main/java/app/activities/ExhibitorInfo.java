/*
 * Holds an exhibitor's fixed fields for a feed row; instances can be serialized whole and compare
 * by value.
 */
package app.activities;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * An exhibitor as a feed row shows it: name, group (its company line or booth area), booth and
 * logo.
 */
public final class ExhibitorInfo implements Serializable {
  private final String id;
  private final String name;
  @Nullable private final String group;
  @Nullable private final String booth;
  @Nullable private final String image;

  public ExhibitorInfo(String id, String name, @Nullable String group, @Nullable String booth,
      @Nullable String image) {
    this.id = id;
    this.name = name;
    this.group = group;
    this.booth = booth;
    this.image = image;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  @Nullable
  public String getGroup() {
    return group;
  }

  @Nullable
  public String getBooth() {
    return booth;
  }

  @Nullable
  public String getImage() {
    return image;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ExhibitorInfo)) return false;
    ExhibitorInfo other = (ExhibitorInfo) o;
    // Two exhibitors are equal only when all five fields match; the three nullable ones compare
    // with Objects.equals, so two nulls count as equal.
    return id.equals(other.id) && name.equals(other.name) && java.util.Objects.equals(group, other.group)
        && java.util.Objects.equals(booth, other.booth) && java.util.Objects.equals(image, other.image);
  }

  /**
   * Hashes the id alone, which stays consistent with equals since equal objects always share an
   * id; exhibitors differing only in name or booth land in the same bucket.
   */
  @Override
  public int hashCode() {
    return id.hashCode();
  }
}
