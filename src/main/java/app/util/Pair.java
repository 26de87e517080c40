/*
 * Holds two values of any types, either possibly null, behind final fields. Equality and hashing
 * follow both components, and component1 and component2 mirror the getters so the pair can be
 * destructured.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair<A, B>
  implements Serializable
{
  private final A first;
  private final B second;

  public Pair(A first, B second)
  {
    this.first = first;
    this.second = second;
  }

  public final A getFirst()
  {
    return this.first;
  }

  public final B getSecond()
  {
    return this.second;
  }

  @Override
  public String toString()
  {
    return "(" + this.first + ", " + this.second + ")";
  }

  public final A component1()
  {
    return this.first;
  }

  public final B component2()
  {
    return this.second;
  }

  @Override
  public boolean equals(Object other)
  {
    if (this != other)
    {
      if (other instanceof Pair)
      {
        Pair<?, ?> pair = (Pair<?, ?>)other;
        // Intrinsics.areEqual counts two nulls as equal, so (null, x) equals another (null, x).
        if (Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second))
          return true;
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    A first = this.first;
    // A null component hashes as 0; first hash 2 and second hash 5 give 2*31+5 = 67.
    int result = (first != null ? first.hashCode() : 0) * 31;
    B second = this.second;
    return result + (second != null ? second.hashCode() : 0);
  }
}
