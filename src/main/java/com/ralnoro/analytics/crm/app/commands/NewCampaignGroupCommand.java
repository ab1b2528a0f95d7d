/*
 * Creates a campaign group from a definition the user picks and opens its window. executeThreaded
 * fetches every group definition, sorts them by name and shows the selection dialog. On OK it
 * creates the group and builds its window. postExecute shows the window, which stays null when the
 * dialog is cancelled.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.campgroup.SelectCampaignGroupDefinitionDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JInternalFrame;

public class NewCampaignGroupCommand extends ThreadedCommand {

  private JInternalFrame _window;

  protected void executeThreaded(Object args) throws Exception {

    CampaignGroupServiceInterface groupService = CampaignGroupServiceFactory.getInstance()
        .getBusinessInterfaceImpl(getMAUser());
    List groupDefs = groupService.getAllCampaignGroupDefinitionConcise(getSID());

    // Sorts the list returned by the service in place before the dialog receives it.
    Collections.sort(groupDefs, new CampaignGroupComparator());
    SelectCampaignGroupDefinitionDialog dialog = new SelectCampaignGroupDefinitionDialog(getFrame(),
        groupDefs);

    if (showDialog(dialog)) {
      CampaignGroupDefinitionConciseInfoDO selDef = dialog
          .getSelectedGroupDef();
      // Confirming the dialog with no definition selected is treated as an error rather than a
      // cancel.
      if (selDef == null) {
        throw new IllegalStateException("No definition selected.");
      }
      CampaignGroupInterface newGroup = groupService.createCampaignGroupInstance(
          getSID(), selDef);
      _window = AppHelper.createCampaignGroupWindow(newGroup);
    }
  }

  protected void postExecute(Object args) {
    if (_window != null) {
      WindowManager.getInstance().showWindow(_window);
    }
  }

  /**
   * Orders definitions by name through AppUtil.compareStrings; the list must hold only
   * CampaignGroupDefinitionConciseInfoDO objects or the casts fail.
   */
  private class CampaignGroupComparator implements Comparator {
    /**
     * Compares the names of the given campaign group definitions.
     */
    public int compare(Object o1, Object o2) {
      CampaignGroupDefinitionConciseInfoDO gd1 = (CampaignGroupDefinitionConciseInfoDO) o1;
      CampaignGroupDefinitionConciseInfoDO gd2 = (CampaignGroupDefinitionConciseInfoDO) o2;
      return AppUtil.compareStrings(gd1.getName(), gd2.getName());
    }
  }
}
