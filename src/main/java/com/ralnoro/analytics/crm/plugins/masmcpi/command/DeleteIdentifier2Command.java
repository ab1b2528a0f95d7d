/*
 * Deletes every identifier in a list of IdentifierConciseInfoDO items by id. It fetches the
 * inbound-assets manager once and reuses it for each call. An empty list makes no server calls. A
 * failure on any item stops the loop, and identifiers before it are already deleted.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Iterator;
import java.util.List;

/**
 * Delete Identifiers
 */
public class DeleteIdentifier2Command extends ProgressCommand {

  protected void executeProgress(Object data) throws Exception {

    List list = (List) data;
    String id;
    IdentifierConciseInfoDO process;
    Iterator it = list.iterator();
    InboundAssetsInterface manager = MASession.getInboundAssetsManager();
    while (it.hasNext()) {
      process = (IdentifierConciseInfoDO) it.next();
      id = process.getId();
      ConsoleLog.logDebug("Deleting identifier " + process.getName());
      // Only the id goes to the server; the name appears only in the debug log.
      manager.deleteIdentifier(MASession.getSID(), id);
    }
  }

  public String getProgressMessage() {
    return SMCResources.getString("Common.deleteProgress.txt");
  }

}
