/*
 * Keeps a member only if its type is one of the listed types, with case ignored on both sides; any
 * object that is not a SASFile is refused.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.util.Filter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps the members of the given types (blank-separated, e.g. "DATA VIEW").
 */
public class SimpleMemberTypeFilter implements Filter {

  private final Set<String> _types;

  public SimpleMemberTypeFilter(String types) {
    // Trimmed, upper-cased and split on runs of whitespace, so "data view " gives DATA and VIEW.
    _types = new HashSet<String>(Arrays.asList(types.trim().toUpperCase(Locale.ROOT).split("\\s+")));
  }

  public boolean accept(Object o) {
    return o instanceof SASFile && _types.contains(((SASFile) o).getType().toUpperCase(Locale.ROOT));
  }
}
