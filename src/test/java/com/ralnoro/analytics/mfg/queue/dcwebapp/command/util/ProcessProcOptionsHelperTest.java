/*
 * A small options log is written in a JUnit temporary folder, parsed, and the list of option
 * objects is checked. The list is raw, so each item is cast.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queueapi.client.SASOption;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The SAS server's options read from a PROC OPTIONS log: the watched ones only, value and text apart. */
class ProcessProcOptionsHelperTest
{
  @Test
  void readsTheWatchedOptions(@TempDir Path dir) throws Exception
  {
    Path log = dir.resolve("options.txt");
    // There are four lines: two watched options, one unwatched option, and a line with no equals
    // sign.
    Files.write(log, Arrays.asList("CPUCOUNT=4 Number of processors available.", "NOTWATCHED=1 skipped", "EMAILAUTHPROTOCOL= NONE",
        "a line without an equals sign"));
    List options = new ProcessProcOptionsHelper().processProcOptionsLog(log.toString());
    // Only CPUCOUNT and EMAILAUTHPROTOCOL are kept, in file order. The unwatched name and the line
    // without '=' are dropped.
    assertEquals(2, options.size());
    SASOption cpu = (SASOption) options.get(0);
    assertEquals("CPUCOUNT", cpu.getName());
    assertEquals("4", cpu.getValue());
    // The first space after the value separates it from the label text.
    assertEquals("Number of processors available.", cpu.getLabel());
    SASOption mail = (SASOption) options.get(1);
    // The space after '=' is skipped, which gives NONE. With no text after the value, the label is
    // null.
    assertEquals("NONE", mail.getValue());
    assertNull(mail.getLabel());
    // A log file that does not exist gives an empty list rather than an exception.
    assertTrue(new ProcessProcOptionsHelper().processProcOptionsLog(dir.resolve("missing.txt").toString()).isEmpty());
  }
}
