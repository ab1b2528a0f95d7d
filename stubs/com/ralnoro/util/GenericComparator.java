// Stand-in for the platform's general helpers (com.ralnoro.util.GenericComparator): orders any two
// values: nulls first, then by their natural order when they are comparable with each other, else by
// their text.
package com.ralnoro.util;

import java.io.Serializable;
import java.util.Comparator;

public class GenericComparator implements Comparator, Serializable
{
  private static final long serialVersionUID = 1L;

  public int compare(Object first, Object second)
  {
    if (first == null || second == null)
    {
      return first == null ? (second == null ? 0 : -1) : 1;
    }
    if (first instanceof Comparable && first.getClass().isInstance(second))
    {
      return Integer.signum(((Comparable) first).compareTo(second));
    }
    return Integer.signum(first.toString().compareTo(second.toString()));
  }
}
