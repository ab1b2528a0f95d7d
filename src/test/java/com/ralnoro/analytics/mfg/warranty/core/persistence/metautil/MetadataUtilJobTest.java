package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The metadata utility's queue started from the shipped site settings (086_warranty/src/main/ap), with
 * the SHARE server and the logical servers given to the metadata server's stand-in, and its batch job
 * (the application object's delete) run to its end.
 */
class MetadataUtilJobTest
{
  @Test
  void theQueueStartsAndRunsTheMetadataJob() throws Exception
  {
    String apHome = System.getProperty("ap.home");
    System.setProperty("ap.home", "086_warranty/src/main/ap");
    System.setProperty("metadata.servers", "086_warranty/src/main/ap/servers.properties");
    try
    {
      MetadataUtilBase util = new MetadataUtilBase();
      util.initializeQueuing();
      util.createStartAndFinishNamedThread("metaUtil", MetadataUtilJobFactory.WJN_TEST_APP_META_DELETE, false);
      for (int i = 0; i < 300 && util._threadTracker.getActiveThreadCount() > 0; i++)
      {
        Thread.sleep(100);
      }
      String batch = MetadataUtilJobService.instance().getJobManager().getStatistics().getCumulativeBatchStats().toString();
      util.deinitializeQueuing();
      assertTrue(batch.contains("Jobs processed: 1") && batch.contains("Jobs with errors: 0"), batch);
    }
    finally
    {
      System.clearProperty("metadata.servers");
      if (apHome == null) System.clearProperty("ap.home"); else System.setProperty("ap.home", apHome);
    }
  }
}
