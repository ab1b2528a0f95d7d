/*
 * Asks the user to pick a broadcast from inside an export panel. The panel's top-level window,
 * which must be a BaseDialog, is put in the busy state, a BroadcastDialog owned by it is shown,
 * and the choice is kept for getSelectedBroadcast.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.export.BroadcastDialog;
import com.ralnoro.analytics.crm.app.export.ExportPanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;

public class ChooseBroadcastCommand
extends ThreadedCommand
{
  /**
   * Stays null unless the user confirms the broadcast dialog.
   */
  private BroadcastDO _selected = null;
  
  public BroadcastDO getSelectedBroadcast() {
     return _selected;
  }
  
    protected void preExecute(Object args)
    throws Exception
    {
        ExportPanel panel = (ExportPanel)args;
        // A panel whose top-level ancestor is not a BaseDialog fails here with ClassCastException.
        BaseDialog dialog = (BaseDialog)panel.getTopLevelAncestor();
        dialog.setWaitingState(true);
    }

    protected void executeThreaded(Object args)
    throws Exception
    {
        ExportManagerFactory.getInstance().getBusinessInterfaceImpl(
            MAApp.getInstance().getMAUser());
        ExportPanel panel = (ExportPanel)args;
        BaseDialog owner = (BaseDialog)panel.getTopLevelAncestor();
        // Owned by the enclosing dialog so it opens over the export window.
        BroadcastDialog dialog = new BroadcastDialog(owner);
        boolean okClicked = showDialog(dialog);
        if ( okClicked ) {
            _selected = dialog.getSelectedBroadcast();
        }
    }

    protected void cleanup(Object args)
    {
        ExportPanel panel = (ExportPanel)args;
        BaseDialog dialog = (BaseDialog)panel.getTopLevelAncestor();
        dialog.setWaitingState(false);
    }
}
