/*
 * Static helpers and the code loader are called directly, with no web host involved.
 */
package com.ralnoro.analytics.mfg.pam.dc.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;

import org.junit.jupiter.api.Test;

/** The diagnostics utilities: command names cut to a length, and the embedded SAS code loader. */
class DCUtilTest
{
  @Test
  void longCommandNamesAreCutShortOnesKept()
  {
    // With a limit of 10, the first 10 characters 'This is a ' are kept and '...' is appended. A
    // name within the limit comes back unchanged.
    assertEquals("This is a ...", DCUtil.truncateCommandName("This is a long one let's see what happens", 10));
    assertEquals("Short", DCUtil.truncateCommandName("Short", 10));
    // A limit of 0 applies no cut at all.
    assertEquals("No limit at all", DCUtil.truncateCommandName("No limit at all", 0));
  }

  @Test
  void numbersAreReadFromACommaSeparatedList()
  {
    // Each piece between the commas is parsed as an int, in order.
    assertArrayEquals(new int[] {3, 14, 15}, DCUtil.extractNumbersFromDelimitedList("3,14,15", ","));
  }

  @Test
  void embeddedCodeFollowsThePrefaceLines() throws Exception
  {
    // The preface lines are placed ahead of the program that is read from the class path resource.
    String[] code = new EmbeddedCodeLoader().getCodeFromFile("com/ralnoro/analytics/mfg/queue/dcwebapp/command/sascode/JobDensity.sas",
        new String[] {"%let THRESHCOUNT=2;"});
    assertEquals("%let THRESHCOUNT=2;", code[0]);
    // A resource that is not on the class path raises FileNotFoundException rather than returning
    // an empty result.
    assertThrows(FileNotFoundException.class, () -> new EmbeddedCodeLoader().getCodeFromFile("no/such/Code.sas", null));
  }
}
