/*
 * Creates a new campaign from a campaign definition and opens a window for it. The definition id
 * comes from a String argument or, otherwise, from ChooseCampaignTypeCommand. executeThreaded
 * loads the definition, creates the campaign and builds the window, and postExecute shows that
 * window.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import javax.swing.JInternalFrame;

public class NewCampaignCommand extends ThreadedCommand {

  JInternalFrame _campaignWindow;

  /**
   * Prompts for campaign type and creates a new campaign of the selected type.
   */
  public NewCampaignCommand() {
    super();
  }

  protected void executeThreaded(Object args) throws Exception {

    String campDefId = null;
    if (args instanceof String) {
      campDefId = (String) args;
    }
    else {
      ChooseCampaignTypeCommand choose = new ChooseCampaignTypeCommand();
      choose.execute(null);
      campDefId = choose.getSelectedDefId();
    }

    // A null id, when no definition was selected, leaves _campaignWindow null, so nothing is
    // created or shown.
    if (campDefId != null) {
      MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
      CampaignDefinitionDO selectedDef = maConfig.loadCampaignDefinition(getSID(), campDefId, true);

      CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
      CampaignInterface campaign = campMgr.createCampaign(getSID(), selectedDef);
      _campaignWindow = AppHelper.createCampaignWindow(campaign);
    }


  }

  protected void postExecute(Object args) {
    if (_campaignWindow != null) {
      WindowManager.getInstance().showWindow(_campaignWindow);
    }
  }
}
