/*
 * Standard output is captured around a call to main, and the printed lines are compared with the
 * values the getters return.
 */
package com.ralnoro.analytics.mfg.pam.metadata;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** The smart object jar's version, as its main prints it. */
class VersionTest
{
  @Test
  void mainPrintsTheVersionAndBuildDate()
  {
    // The real stream is kept so it can be put back in finally, even if main throws.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush is on, so everything main prints reaches the buffer before it is read.
    System.setOut(new PrintStream(printed, true));
    try
    {
      Version.main(new String[0]);
    }
    finally
    {
      System.setOut(out);
    }
    // The spaces after each label are part of the expected text, since they line the two values
    // up.
    assertTrue(printed.toString().contains("Version:    " + Version.getVersion()));
    assertTrue(printed.toString().contains("Build Date: " + Version.getBuildDate()));
  }
}
