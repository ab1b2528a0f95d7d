package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.campdetails.CampaignBriefDialog;
import com.ralnoro.analytics.crm.app.treatment.UpdateTreatmentsDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;

import java.util.List;

/**
 * Command used to update treatments in a brief.  It will display a dialog that
 * lists the treatments that are different from those on the brief.
 */
public class BriefUpdateTreatmentsCommand extends ThreadedCommand
{
  // =================================== Member Variables ==================================

  private List _updatedTreatments = null;
  /**
   * Written by executeThreaded and read on the EDT in postExecute. They stay null and false unless
   * the dialog returns true.
   */
  private List _deletedTreatments = null;
  private boolean _updatesPending = false;
  private boolean _okClicked = false;

  // ======================================= Methods ======================================

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
   */
  protected void preExecute(Object args)
  {
    // args must be the brief dialog. cleanup clears this waiting state.
    setDialogWaitingState(args, true);
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
   */
  protected void executeThreaded(Object args) throws Exception
  {
    CampaignBriefDialog briefDialog = (CampaignBriefDialog)args;

    //if the args are a CampaignInterface object, then use that; otherwise use the
    //current campaign.
    CampaignInterface campaign = null;

    if(args instanceof CampaignInterface)
    {
      campaign = (CampaignInterface)args;
    }
    else
    {
      campaign = AppHelper.getCurrentCampaign();
    }
    // Holds the brief's treatments that are out of sync, as reported by the campaign.
    List outOfSyncList =
      campaign.getUpdatedTreatmentsFromBC(briefDialog.getTreatmentList());

    // The brief dialog owns this dialog and supplies the treatment list.
    UpdateTreatmentsDialog dialog = new UpdateTreatmentsDialog(
      briefDialog, campaign, briefDialog.getTreatmentList(), outOfSyncList);
    // Results are captured only on OK. Otherwise _okClicked stays false and postExecute changes
    // nothing.
    if(showDialog(dialog))
    {
      _updatedTreatments = dialog.getTreatmentsToBeUpdated();
      _deletedTreatments = dialog.getTreatmentsToBeDeleted();
      _updatesPending = dialog.updatesPending();
      _okClicked = true;
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
   */
  protected void postExecute(Object args)
  {
    if(_okClicked)
    {
      CampaignBriefDialog briefDialog = (CampaignBriefDialog)args;
      // Updates are applied first, then removals, then the out-of-sync flag.
      briefDialog.updateTreatments(_updatedTreatments);
      briefDialog.removeTreatments(_deletedTreatments);
      briefDialog.setTreatmentsOutOfSync(_updatesPending);
    }
  }

  protected void cleanup(Object args)
  {
    setDialogWaitingState(args, false);
  }
}
