/*
 * Represents a major.minor.patch version. The three components, each 0 to 255, are packed into one
 * int that alone drives equality, hashing and ordering, so two versions with the same numbers are
 * interchangeable. CURRENT is 1.4.10.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Version
  implements Comparable<Version>
{
  public static final Version CURRENT;
  private final int major;
  private final int minor;
  private final int patch;
  // all three components in one int, used for equality and ordering
  private final int packed;

  static
  {
    // The companion object has no members; it is built once here and not kept.
    new Companion(null);
    CURRENT = new Version(1, 4, 10);
  }

  public Version(int major, int minor, int patch)
  {
    this.major = major;
    this.minor = minor;
    this.patch = patch;
    this.packed = pack(this.major, this.minor, this.patch);
  }

  private final int pack(int major, int minor, int patch)
  {
    // Each component must fit in 8 bits so the packed fields cannot overlap; 256 in any part
    // throws IllegalArgumentException.
    if (major < 0 || 255 < major || minor < 0 || 255 < minor || patch < 0 || 255 < patch)
    {
      String message = "Version components are out of range: " + major + "." + minor + "." + patch;
      throw new IllegalArgumentException(message);
    }
    // Major sits in bits 16-23, minor in 8-15 and patch in 0-7, so 1.4.10 packs to 65536+1024+10 =
    // 66570.
    return major << 16 | minor << 8 | patch;
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other)
      return true;
    Version version = other instanceof Version ? (Version)other : null;
    if (version != null)
      return this.packed == version.packed;
    return false;
  }

  @Override
  public int hashCode()
  {
    return this.packed;
  }

  @Override
  public String toString()
  {
    return this.major + "." + this.minor + "." + this.patch;
  }

  @Override
  public int compareTo(Version other)
  {
    Intrinsics.checkParameterIsNotNull(other, "other");
    // Packed values lie in 0..16777215, so the subtraction cannot overflow; 1.4.10 against 1.5.0
    // gives 66570-66816 = -246.
    return this.packed - other.packed;
  }

  public static final class Companion
  {
    private Companion()
    {
    }

    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
