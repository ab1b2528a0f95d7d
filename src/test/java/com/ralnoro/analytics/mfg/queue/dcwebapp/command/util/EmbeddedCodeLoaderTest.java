/*
 * The job density program is loaded from the class path with two preface lines, and the array of
 * lines that comes back is checked.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The job density SAS program read from the class path, after the macro variables given. */
class EmbeddedCodeLoaderTest
{
  @Test
  void prefaceLinesComeBeforeTheProgram() throws Exception
  {
    // The preface lines come first, in the order given, one array element each.
    String[] code = new EmbeddedCodeLoader().getCodeFromFile("com/ralnoro/analytics/mfg/queue/dcwebapp/command/sascode/JobDensity.sas",
        new String[] {"%let THRESHCOUNT=2;", "%let THRESHVALUES=5.0,1.5;"});
    assertEquals("%let THRESHCOUNT=2;", code[0]);
    assertEquals("%let THRESHVALUES=5.0,1.5;", code[1]);
    // The check passes if one line equals the create statement exactly, or if the table name
    // appears anywhere in the joined text. That way it does not depend on how the lines are split
    // or indented.
    assertTrue(Arrays.asList(code).contains("create table work.Overlays as") || String.join("\n", code).contains("work.Overlays"));
  }
}
