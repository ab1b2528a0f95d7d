package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The metadata utility's queue started from the site's app.config, with the SHARE server and the
 * logical servers given to the metadata server's stand-in, and its batch job (the application
 * object's delete) run to its end.
 */
class MetadataUtilJobTest
{
  @Test
  void theQueueStartsAndRunsTheMetadataJob(@TempDir File home) throws Exception
  {
    File appConfig = new File(home, "apps/SASWarrantyAnalysis/app.config");
    assertTrue(appConfig.getParentFile().mkdirs() && new File(home, "server.config").createNewFile());
    Files.write(appConfig.toPath(), String.join("\n",
        "platform.deploymentName=Warranty", "metadata.host=127.0.0.1", "metadata.port=8561",
        "metadata.repository=Foundation", "systemUser.loginId=sasadm", "systemUser.loginPassword=x",
        "queue.logLocation=" + new File(home, "logs").getPath().replace('\\', '/'),
        "queue.appserver1=SASAppBatch", "queue.appserver1.serverContext=SASApp", "queue.appserver1.isforinteractivejobs=false",
        "queue.appserver1.workspaceserver.minthreads=1", "queue.appserver1.workspaceserver.maxthreads=1",
        "queue.appserver1.storedprocessserver.minthreads=1", "queue.appserver1.storedprocessserver.maxthreads=1",
        "queue.appserver2=SASApp", "queue.appserver2.serverContext=SASApp", "queue.appserver2.isforinteractivejobs=true",
        "queue.appserver2.workspaceserver.minthreads=1", "queue.appserver2.workspaceserver.maxthreads=1",
        "queue.appserver2.storedprocessserver.minthreads=1", "queue.appserver2.storedprocessserver.maxthreads=1").getBytes(StandardCharsets.UTF_8));
    File servers = new File(home, "servers.properties");
    Files.write(servers.toPath(), String.join("\n",
        "server.1.type=ServerComponent", "server.1.Name=SHARE Server", "server.1.ClassIdentifier=SHARE",
        "server.1.property.HOSTNAME=127.0.0.1", "server.1.property.SERVER=__8551",
        "server.2.type=LogicalServer", "server.2.Name=SASApp - Logical Workspace Server",
        "server.2.ClassIdentifier=620963ee-32bf-4128-bf5f-4b0df8ff90eb", "server.2.served=SASApp",
        "server.3.type=LogicalServer", "server.3.Name=SASApp - Logical Stored Process Server",
        "server.3.ClassIdentifier=15931e31-667f-11d5-8804-00c04f35ac8c", "server.3.served=SASApp").getBytes(StandardCharsets.UTF_8));
    String apHome = System.getProperty("ap.home");
    System.setProperty("ap.home", home.getPath());
    System.setProperty("metadata.servers", servers.getPath());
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
