package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.util.Filter;

import java.util.regex.Pattern;

/**
 * Leaves out the libraries whose name the pattern finds (case-insensitive); everything else
 * is kept.
 */
public class LibraryRegexExcludeFilter implements Filter {

  private final Pattern _pattern;

  public LibraryRegexExcludeFilter(String pattern) {
    _pattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
  }

  public LibraryRegexExcludeFilter(Pattern pattern) {
    _pattern = pattern;
  }

  public boolean accept(Object o) {
    return !(o instanceof Library) || !_pattern.matcher(((Library) o).getName()).find();
  }
}
