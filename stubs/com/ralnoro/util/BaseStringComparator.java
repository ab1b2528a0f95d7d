// Stand-in for the platform's general helpers (com.ralnoro.util.BaseStringComparator): compares the
// text of two values with a string comparator of the user's locale, with or without regard to case.
package com.ralnoro.util;

import java.io.Serializable;
import java.util.Comparator;

public class BaseStringComparator implements Comparator, Serializable
{
  private static final long serialVersionUID = 1L;

  private final Comparator comparator;
  private boolean caseSensitive = true;

  public BaseStringComparator(Comparator comparator)
  {
    this.comparator = comparator;
  }

  public void setCaseSensitive(boolean caseSensitive)
  {
    this.caseSensitive = caseSensitive;
  }

  public int compare(Object first, Object second)
  {
    String a = first == null ? "" : first.toString();
    String b = second == null ? "" : second.toString();
    if (!caseSensitive)
    {
      a = a.toLowerCase();
      b = b.toLowerCase();
    }
    return comparator.compare(a, b);
  }
}
