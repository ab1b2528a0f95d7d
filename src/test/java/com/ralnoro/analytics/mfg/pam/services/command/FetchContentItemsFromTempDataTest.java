/*
 * A one-row result set produced by an in-memory H2 query is fed to processResults, and the content
 * items it collected are read back.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.mfg.pam.model.dto.ContentItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** The content items read from the temporary content table. */
class FetchContentItemsFromTempDataTest
{
  @Test
  void aContentRowWithoutADescriptionIsRead() throws Exception
  {
    // The SELECT builds every column from literals, so no table has to be created. The connection,
    // statement and result set all close with the try.
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:contentitems");
        Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT 'WO ' AS CONTENT_SOURCE_CD, ' 17' AS CONTENT_ID, 'Pump check ' AS CONTENT_NAME,"
            + " CAST(NULL AS VARCHAR) AS CONTENT_DESC"))
    {
      FetchContentItemsFromTempData executor = new FetchContentItemsFromTempData();
      // processResults is called directly on the result set, with no query run by the executor
      // itself.
      executor.processResults(rs);
      assertEquals(1, executor.getContentItems().size());
      ContentItem item = executor.getContentItems().get(0);
      // Values come back trimmed: ' 17' becomes 17, 'WO ' becomes WO, and 'Pump check ' loses its
      // trailing space.
      assertEquals("17", item.getId());
      assertEquals("WO", item.getSourceTypeCode());
      assertEquals("Pump check", item.getName());
      // The NULL description column stays null rather than turning into an empty string.
      assertNull(item.getDescription());
    }
  }
}
