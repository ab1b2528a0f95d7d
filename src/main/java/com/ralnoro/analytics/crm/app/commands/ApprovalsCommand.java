/*
 * Shows the approvals dialog for a campaign, letting the user approve only if their user name or
 * groups qualify for the campaign's current approval step. When the dialog returns true, the
 * campaign's reference data is replaced and a campaign event is fired for that campaign's id.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campdetails.CampaignApprovalsDialog;
import com.ralnoro.analytics.crm.app.event.CampaignEvent;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import java.util.List;

/**
 * Command that shows the campaign approvals dialog.
 */
public class ApprovalsCommand extends ThreadedCommand
{
// ======================================= Methods ======================================


  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
   */
  protected void executeThreaded(Object args) throws Exception
  {
    CampaignInterface campaign = null;

    // Any argument that is not a campaign, including null, falls back to the current campaign.
    if (args instanceof CampaignInterface)
      campaign = (CampaignInterface) args;
    else
      campaign = AppHelper.getCurrentCampaign();

    MAUser user = getMAUser();

    SecurityManagerInterface secMgr =
      SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user);

    // Group memberships come from a security manager bound to this user, so rights held through a
    // group also count.
    List groups = secMgr.getGroupsForUser(user.getSessionId(), user.getUserName());

    boolean canApprove = ApprovalHelper.canUserApprove(
      campaign.getCampRefData().getApprovalStep(), user.getUserName(), groups);

    CampaignApprovalsDialog dialog = new CampaignApprovalsDialog(
      getFrame(), campaign.getCampRefData(), canApprove, campaign.getFlow());

    if (showDialog(dialog))
    {
      // The reference data is replaced before the event is built, so the event carries the id read
      // from the updated data.
      campaign.updateCampRefData(dialog.getUpdatedCampData());
      CampaignEvent event =  new CampaignEvent(this,
        campaign.getCampRefData().getId(), 200);
      EventManager.getInstance().fireEvent(event);
    }
  }

}
