/*
 * Copy names are made with a 20-character cap. The base name is shortened so that the whole copy
 * tail still fits.
 */
package com.ralnoro.analytics.mfg.pam.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Names of copies: the suffix and the copy number within the maximum length. */
class AutoNameGeneratorTest
{
  @Test
  void copyOfALongFirstCopyKeepsTheSuffix() throws Exception
  {
    AutoNameGenerator generator = new AutoNameGenerator("Copy");
    generator.setGeneratedNameMaxLength(20);

    // The tail ' - Copy (1)' takes 11 characters, which leaves 9 of the 12 base letters within 20.
    // The existing ' - Copy' suffix is replaced rather than repeated.
    assertEquals("abcdefghi - Copy (1)", generator.generateUniqueNameUsingRegularExpression("abcdefghijkl - Copy"));
  }

  @Test
  void tenthCopyOfALongNameStaysWithinTheMaximumLength() throws Exception
  {
    AutoNameGenerator generator = new AutoNameGenerator("Copy");
    generator.setGeneratedNameMaxLength(20);

    // Copy (9) becomes Copy (10), so the tail grows from 11 to 12 characters. The base then drops
    // from 9 to 8 letters to stay at 20.
    assertEquals("abcdefgh - Copy (10)", generator.generateUniqueNameUsingRegularExpression("abcdefghijkl - Copy (9)"));
  }
}
