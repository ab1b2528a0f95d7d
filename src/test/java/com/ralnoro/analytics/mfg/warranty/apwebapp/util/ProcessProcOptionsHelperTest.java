/*
 * Writes a two-line options log to a temporary file and reads it back through the helper, which is
 * expected to keep only the watched option.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.mfg.queueapi.client.SASOption;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mid tier's reader of a PROC OPTIONS log keeps the options that the warranty server watches. */
class ProcessProcOptionsHelperTest
{
  @Test
  void readsTheWatchedOptions(@TempDir Path dir) throws Exception
  {
    Path log = dir.resolve("options.txt");
    // Each line holds NAME=value followed by a label. The first line splits into CPUCOUNT, 4 and
    // the label text. The NOTWATCHED line is dropped.
    Files.write(log, Arrays.asList("CPUCOUNT=4 Number of processors available.", "NOTWATCHED=1 skipped"));
    List options = new ProcessProcOptionsHelper().processProcOptionsLog(log.toString());
    assertEquals(1, options.size());
    SASOption cpu = (SASOption) options.get(0);
    assertEquals("CPUCOUNT", cpu.getName());
    assertEquals("4", cpu.getValue());
    assertEquals("Number of processors available.", cpu.getLabel());
  }
}
