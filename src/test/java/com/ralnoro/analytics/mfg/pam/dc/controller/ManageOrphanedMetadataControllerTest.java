/*
 * Three data selection rows are written straight through the DAO that the Spring locator hands
 * out. The test then reads the console's listing pages over HTTP from the shared host as HTML
 * text. The logon entry is requested first under ann, who holds the diagnostics capability in the
 * host's settings. The test does not delete the rows, so they stay in the host's database for the
 * rest of the run. The fix-up request runs with the metadata server list set as a system property,
 * and the property is cleared afterwards.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.pam.PAMTestHost;
import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.appserver.PAMWebHost;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

/**
 * The console's orphaned object pages: a data selection kept in the database with no smart object in the
 * foundation repository's data selection folder is an orphaned domain object; a deleted one is none. The fix-up makes
 * their smart objects, which the ownership page then counts.
 */
class ManageOrphanedMetadataControllerTest
{
  @Test
  void dataSelectionWithoutMetadataIsAnOrphanedDomainObject() throws Exception
  {
    PAMWebHost host = PAMTestHost.get();
    String base = "http://127.0.0.1:" + host.getPort() + "/SASAssetPerformanceAnalytics/";
    assertEquals(200, ((HttpURLConnection) new URL(base + "PamInitDC?user=ann").openConnection()).getResponseCode());

    // ann owns this live row, and no smart object exists for it yet, so it is expected among the
    // orphaned domain objects.
    DataSelectionDefinition live = new DataSelectionDefinition("DSORPHAN1", new Date(), new Date());
    live.setDataSelectionName("Pump 7 orphan");
    live.setIsMarkedDeletedFlag("N");
    live.setPersonOmrName("ann");
    PAMSpringBeanLocator.getDataSelectionDefinitionDAO().persist(live);
    // No owner is set on this row. It is still listed as an orphan, and after the fix-up it is
    // counted under Unknown user on the ownership page.
    DataSelectionDefinition unowned = new DataSelectionDefinition("DSORPHAN3", new Date(), new Date());
    unowned.setDataSelectionName("Pump 9 orphan");
    unowned.setIsMarkedDeletedFlag("N");
    PAMSpringBeanLocator.getDataSelectionDefinitionDAO().persist(unowned);
    // Flag Y marks the row deleted, which keeps it off the orphan listing.
    DataSelectionDefinition deleted = new DataSelectionDefinition("DSORPHAN2", new Date(), new Date());
    deleted.setDataSelectionName("Pump 8 deleted");
    deleted.setIsMarkedDeletedFlag("Y");
    PAMSpringBeanLocator.getDataSelectionDefinitionDAO().persist(deleted);

    HttpURLConnection c = (HttpURLConnection) new URL(base + "manageOrphanedDomainObjects.dc?user=ann").openConnection();
    assertEquals(200, c.getResponseCode());
    String page = IOUtils.toString(c.getInputStream(), StandardCharsets.UTF_8);
    assertTrue(page.contains("DSORPHAN1") && page.contains("Pump 7 orphan") && page.contains("DSORPHAN3"), page);
    assertFalse(page.contains("DSORPHAN2"), page);

    // This listing shows objects from the other side, so a database row that has no metadata does
    // not appear in it.
    c = (HttpURLConnection) new URL(base + "manageOrphanedMetadataObjects.dc?user=ann").openConnection();
    page = IOUtils.toString(c.getInputStream(), StandardCharsets.UTF_8);
    assertFalse(page.contains("DSORPHAN1"), page);

    // the fix-up makes the orphans' smart objects, owned by ann and by the administrator who fixes them
    System.setProperty("metadata.servers", "077_pam/src/main/pam/servers.properties");
    try
    {
      // FixUp=Y makes the smart objects. The listing requested right after must then hold neither
      // orphan.
      assertEquals(200, ((HttpURLConnection) new URL(base + "manageOrphanedDomainObjects.dc?user=ann&FixUp=Y").openConnection()).getResponseCode());
      page = IOUtils.toString(new URL(base + "manageOrphanedDomainObjects.dc?user=ann").openStream(), StandardCharsets.UTF_8);
      assertFalse(page.contains("DSORPHAN1") || page.contains("DSORPHAN3"), page);
      page = IOUtils.toString(new URL(base + "objectOwnershipAcrossUsers.dc?user=ann").openStream(), StandardCharsets.UTF_8);
      // ann's row gives a count of 1 in ann's cell, and the row with no owner shows up under
      // Unknown user.
      assertTrue(page.contains("<td>ann</td><td align=\"right\">1</td>") && page.contains("<td>Unknown user</td>"), page);
    }
    finally
    {
      // The property is cleared in finally so the server list does not carry over into later tests
      // in the same JVM, which set it themselves when they need it.
      System.clearProperty("metadata.servers");
    }
  }
}
