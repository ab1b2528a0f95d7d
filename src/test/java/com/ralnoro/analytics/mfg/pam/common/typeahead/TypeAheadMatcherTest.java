/*
 * Ids are indexed under a source code and a type, then a two-term query is matched against them.
 * The boolean flag decides whether matching one term is enough.
 */
package com.ralnoro.analytics.mfg.pam.common.typeahead;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The type-ahead matcher: contains matching on the indexed ids. */
class TypeAheadMatcherTest
{
  @Test
  void anyTermMatchingFindsAnItemThatHoldsOnlyALaterTerm()
  {
    TypeAheadMatcher matcher = new TypeAheadMatcher();
    matcher.addItem("SRC", "T", "ABC-123", "First", null);
    matcher.addItem("SRC", "T", "XYZ-999", "Second", null);

    // Only XYZ-999 holds xyz, with case ignored, and foo is in neither id. So one item matches
    // with the flag on and none with it off.
    assertEquals(1, matcher.matchContains("SRC", "foo xyz", true, 10).size());
    assertEquals(0, matcher.matchContains("SRC", "foo xyz", false, 10).size());
  }
}
