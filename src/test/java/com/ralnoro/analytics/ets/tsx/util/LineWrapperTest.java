package com.ralnoro.analytics.ets.tsx.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LineWrapperTest
{
  private static String words(String word, int count) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++) {
      sb.append(word).append(' ');
    }
    return sb.toString();
  }

  /** A quoted literal that reaches the wrap point stays whole, and the rest of the line still wraps. */
  @Test
  void quotedLiteralIsNotSplit() {
    String line = "'abc' " + words("x", 120) + "'hello world' " + words("y", 150);
    String wrapped = LineWrapper.wrapLines(line);
    assertTrue(wrapped.contains("'hello world'"), wrapped);
    for (String out : wrapped.split("\n")) {
      assertTrue(out.length() <= 258, out);
    }
  }

  /** A wrapped line keeps its own indentation, no more. */
  @Test
  void indentationIsKeptAsItIs() {
    String wrapped = LineWrapper.wrapLines("        " + words("x", 200));
    assertTrue(wrapped.startsWith("        x"), wrapped);
  }
}
