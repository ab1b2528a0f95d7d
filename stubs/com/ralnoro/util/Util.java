// Stand-in for the platform's general helpers (com.ralnoro.util.Util): comparisons of values that
// may be null.
package com.ralnoro.util;

public final class Util
{
  private Util()
  {
  }

  /** True when the two values are both null or equal. */
  public static boolean equal(Object a, Object b)
  {
    return !unequal(a, b);
  }

  /** True when the two values differ: one null and the other not, or not equal. */
  public static boolean unequal(Object a, Object b)
  {
    return a == null ? b != null : !a.equals(b);
  }
}
