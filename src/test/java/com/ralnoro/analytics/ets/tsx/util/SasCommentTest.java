/*
 * Checks that a major comment upper-cases its text and turns the inner semicolon into a comma,
 * with the terminator last.
 */
package com.ralnoro.analytics.ets.tsx.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SasCommentTest
{
  @Test
  void commentsCannotEndTheSasStatement()
  {
    String major = SasComment.getMajor("step one; done");
    assertTrue(major.contains("* STEP ONE, DONE"), major);
    assertTrue(major.trim().endsWith(";"), major);
  }
}
