/*
 * Keeps a catalog entry only if its type is one of the listed types, with case ignored on both
 * sides; any other kind of object is refused.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.util.Filter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps the catalog entries of the given types (blank-separated, e.g. "SOURCE LOG").
 */
public class SimpleCatalogEntryTypeFilter implements Filter {

  private final Set<String> _types;

  public SimpleCatalogEntryTypeFilter(String types) {
    // Trimmed, upper-cased and split on runs of whitespace, so " source  log " gives SOURCE and
    // LOG.
    _types = new HashSet<String>(Arrays.asList(types.trim().toUpperCase(Locale.ROOT).split("\\s+")));
  }

  public boolean accept(Object o) {
    return o instanceof CatalogEntry
        && _types.contains(((CatalogEntry) o).getObjType().toUpperCase(Locale.ROOT));
  }
}
