/*
 * Deletes the temporary processes held as ProcessDO values in a map, then empties the map. Input
 * on the dialog given to the constructor is blocked in preExecute and released in cleanup, and
 * postExecute does nothing. The map is the caller's own object, so clearing it is visible to the
 * caller.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.solutions.app.visuals.WindowManager;
import com.ralnoro.workspace.WAStandardDialog;

import java.util.HashMap;
import java.util.Iterator;

/*
 * Delete temporary processes.
 */
public class DeleteTempProcessesCommand extends ThreadedCommand {

  private WAStandardDialog _dialog = null;

  public DeleteTempProcessesCommand(WAStandardDialog dialog) {
    super();
    _dialog = dialog;
  }


  protected void preExecute(Object command) throws Exception {
    // block input on the dialog while the processes are deleted
    WindowManager.setInputBlocked(true, _dialog);

  }

  protected void executeThreaded(Object command) throws Exception {
    HashMap tempProcessDOs = (HashMap)command;
    ProcessDO processDO;
    // The loop walks the keys and looks up each value. Each key is cast to String, so the map must
    // be keyed by strings.
    Iterator idIterator = tempProcessDOs.keySet().iterator();
    InboundAssetsInterface manager = MASession.getInboundAssetsManager();
    String key;
    while (idIterator.hasNext()){
      key = (String)idIterator.next();
      processDO = (ProcessDO)tempProcessDOs.get(key);
      // The final true flag is the opposite of the false that DeleteProcess2Command passes for the
      // same call.
      manager.deleteProcess(MASession.getSID(),processDO.getId(),processDO.getFolder(), processDO.getPhysicalName(), processDO.getProcessType(), true);
      ConsoleLog.logDebug("Deleted temporary process "+processDO.getPhysicalName());
    }
    // Clearing is reached only if every delete succeeded. If one throws, the map still holds every
    // entry, including those already deleted on the server.
    tempProcessDOs.clear();
  }

  protected void postExecute(Object command) throws Exception {
  }

  protected void cleanup(Object command) {
    // unblock input on the dialog
    WindowManager.setInputBlocked(false, _dialog);
  }

}
