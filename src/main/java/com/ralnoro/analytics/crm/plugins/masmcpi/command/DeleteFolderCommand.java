/*
 * Deletes the folder described by a FolderDO through the config manager and refreshes the
 * folder-selection dialog given to the constructor. The dialog's input is blocked in preExecute
 * and released in cleanup. Its deletion flag is set to false in executeThreaded and to true only
 * in postExecute, so the flag stays false unless postExecute runs after the delete.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.SelectDataFolderDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectFolderBaseDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

public class DeleteFolderCommand extends ThreadedCommand {

  /**
   * Both executeThreaded and postExecute cast this to SelectFolderBaseDialog without a check, so
   * any other BaseDialog throws ClassCastException.
   */
  private BaseDialog _selectDialog = null;

  public DeleteFolderCommand(BaseDialog dialog) {
    super();
    _selectDialog = dialog;
  }
  
  protected void preExecute(Object command) throws Exception {
    WindowManager.setInputBlocked(true,_selectDialog);    
  }

  protected void executeThreaded(Object command) throws Exception {
    FolderDO folder = (FolderDO)command;
    
    //reset the deletion flag until the folder is actually deleted
    ((SelectFolderBaseDialog)_selectDialog).setSomethingDeleted(false);
    
    // The folder is identified to the server by its parent folder and its name, not by an id.
    MASession.getConfigManager().deleteFolder(MASession.getSID(),folder.getParentFolder(),folder.getName());
    ConsoleLog.logDebug("Process folder deleted: "+folder.getName());

  }

  protected void postExecute(Object command) throws Exception {
    // The refresh is chosen by the dialog's type, and SelectDataFolderDialog is tested before
    // SelectFolderBaseDialog.
    if(_selectDialog instanceof SelectDataFolderDialog) {
      ((SelectDataFolderDialog)_selectDialog).refresh();
    } else if(_selectDialog instanceof SelectFolderBaseDialog) {
      ((SelectFolderBaseDialog)_selectDialog).refresh();
    }
    ((SelectFolderBaseDialog)_selectDialog).setSomethingDeleted(true);	//tell a dialog deletion has happened
  }

  protected void cleanup(Object command) {
    WindowManager.setInputBlocked(false, _selectDialog);
  }
}
