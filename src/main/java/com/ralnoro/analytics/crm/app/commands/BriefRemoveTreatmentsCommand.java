package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.campdetails.CampaignBriefDialog;
import com.ralnoro.analytics.crm.app.treatment.TreatmentRemovalDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

import java.util.List;

/**
 * Command used to remove treatments from a brief.  It will display a dialog that
 * lists the nodes that are using those treatments.
 */
public class BriefRemoveTreatmentsCommand extends ThreadedCommand
{
  /**
   * Written by executeThreaded and read in postExecute. It stays false for an empty selection or a
   * declined confirmation.
   */
  boolean _removeSelectedTreatments = false;

  protected void preExecute(Object args)
  {
    // args must be the brief dialog. cleanup clears this waiting state.
    setDialogWaitingState(args, true);
  }

  protected void executeThreaded(Object args) throws Exception
  {
    CampaignBriefDialog dialog = (CampaignBriefDialog)args;
    CampaignInterface campaign = dialog.getCampaign();

    List selTreatments = dialog.getSelectedTreatments();
    // An empty selection removes nothing and shows no dialog.
    if(!selTreatments.isEmpty())
    {
      // check which nodes are using selected treatments. If any, ask the user to
      // confirm the removal.
      List updateList = campaign.getNodesAffectedByTreatments(selTreatments);
      if (!AppUtil.isEmpty(updateList))
      {
        // The last argument is true only for an "ibFlow" flow.
        TreatmentRemovalDialog removalDialog = new TreatmentRemovalDialog(getFrame(), updateList,
          campaign.getFlow().getFlowType().equals("ibFlow"));
        if(showDialog(removalDialog))
        {
          _removeSelectedTreatments = true;
        }
      }
      else
      {
        // When no nodes use the treatments, removal goes ahead without confirmation.
        _removeSelectedTreatments = true;
      }
    }
  }

  protected void postExecute(Object args) throws Exception
  {
    CampaignBriefDialog dialog = (CampaignBriefDialog)args;
    if(_removeSelectedTreatments)
    {
      dialog.removeSelectedTreatments();
    }
  }

  protected void cleanup(Object args)
  {
    setDialogWaitingState(args, false);
  }
}
