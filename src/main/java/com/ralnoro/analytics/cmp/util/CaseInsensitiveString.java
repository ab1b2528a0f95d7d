package com.ralnoro.analytics.cmp.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Wrapper to make case-insensitive string that has equals, compareTo, hashcode
 * overrides.
 */
public final class CaseInsensitiveString implements Comparable, Serializable {

  /* the comparator to use */
  private Comparator _comparator;

  /* the string to to use */
  private String _string;

  /* the cached uppercase string */
  private String _uppercaseString;

  {
    // Default comparator. Both constructors overwrite it.
    _comparator = String.CASE_INSENSITIVE_ORDER;
  }

  /**
   * Static method to convert objects into case insensitive objects.
   * 
   * @param o
   *          The object to get the string equivalent for.
   * @return The case-insensitive object.
   */
  public static CaseInsensitiveString getInstance(Object o) {
    // An existing instance is returned as is, not copied. Anything else goes through
    // String.valueOf, so null becomes the text "null".
    return (o instanceof CaseInsensitiveString) ? (CaseInsensitiveString) o
        : new CaseInsensitiveString(String.valueOf(o));
  }

  /**
   * Create a new case-insensitive string.
   * 
   * @param string
   *          The string to make case-insensitive.
   */
  public CaseInsensitiveString(String string) {
    this(String.CASE_INSENSITIVE_ORDER, string);
  }

  /**
   * Create a new case-insensitive string.
   * 
   * @param comparator
   *          The comparator for comparisons.
   * @param string
   *          The string to make case-insensitive.
   */
  public CaseInsensitiveString(Comparator comparator, String string) {
    _comparator = comparator;
    _string = string;
  }

  /**
   * Set the string value
   * 
   * @param string The new string. 
   */
  void setString(String string) {
    // Clears the cached uppercase form so toUpperCase recomputes it from the new text.
    _string = string;
    _uppercaseString = null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object o) {
    final Comparator c = _comparator;
    // Under CASE_INSENSITIVE_ORDER both sides are uppercased and compared with String.compareTo.
    // Any other comparator sees the raw strings.
    final boolean caseInsensitive = String.CASE_INSENSITIVE_ORDER.equals(c);
    String s1 = caseInsensitive ? toUpperCase() : _string;
    String s2 = null;
    if (o instanceof CaseInsensitiveString) {
      CaseInsensitiveString cis = (CaseInsensitiveString) o;
      s2 = caseInsensitive ? cis.toUpperCase() : cis._string;
    } else {
      s2 = (o != null) ? String.valueOf(o) : null;
      s2 = (caseInsensitive && s2 != null) ? s2.toUpperCase() : s2;
    }
    final int res = ((c != null) && !caseInsensitive) || (s1 == null) ? c
        .compare(s1, s2) : s1.compareTo(s2);
    return res;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object o) {
    // Any Comparable is compared by its String.valueOf text, so a plain String "ABC" counts as
    // equal to an instance holding "abc".
    if (!(o instanceof Comparable)) {
      return false;
    }
    boolean res = compareTo(o) == 0;
    return res;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return _string;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // Always hashes the uppercase form, whatever the comparator. This keeps equal values under the
    // default comparator in the same hash bucket.
    return toUpperCase().hashCode();
  }

  /**
   * Comparator that this string will use for case-insensitive comparisons.
   * 
   * @return The comparator for case-insensitve comparisons.
   */
  public Comparator getComparator() {
    return _comparator;
  }

  /**
   * Set the comparator that this string will use for case-insensitive
   * comparisons.
   * 
   * @param comparator
   *          The comparator for case-insensitve comparisons.
   */
  public void setComparator(Comparator comparator) {
    _comparator = comparator;
  }

  /*
   * Get the uppercase string.
   */
  private String toUpperCase() {
    // The cache is filled on first use. A null string leaves it null, so the null check repeats on
    // every call.
    if (_uppercaseString != null) {
      return _uppercaseString;
    }

    _uppercaseString = (_string != null) ? _string.toUpperCase() : _string;
    return _uppercaseString;
  }

}
