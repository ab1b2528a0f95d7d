package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.SelectTreatmentCampaignSetDialog;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetVariablesDialog;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.awt.Dialog;

public class SelectDifferentTreatmentCampaignSetCommand extends ThreadedCommand
{
    /**
     * Id of the set to preselect in the picker; null opens the picker with nothing preselected.
     */
    private String _id;
    private TreatmentCampaignSetDO _selectedTreatmentCampaignSet;

    public SelectDifferentTreatmentCampaignSetCommand(String id)
    {
        _id = id;
    }

    protected void preExecute(Object oDialog) throws Exception
    {
        setDialogWaitingState(oDialog, true);
    }
    protected void executeThreaded(Object oDialog) throws Exception
    {
        SelectTreatmentCampaignSetDialog dialog = new SelectTreatmentCampaignSetDialog((Dialog)oDialog);

        if (_id != null)
        {
            dialog.setSelectedDefinition(_id);
        }
        if(showDialog(dialog))
        {
            TreatmentCampaignSetVariablesDialog tcsDialog = (TreatmentCampaignSetVariablesDialog)oDialog;
            tcsDialog.getCurrentTreatmentCampaignSet();

            TreatmentCampaignSetConciseInfoDO pcdo = dialog.getSelectedTreatmentCampaignSet();

            // The picker returns only concise info, so the full TreatmentCampaignSetDO is loaded
            // by id and then released at once under the same session and id.
            TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            _selectedTreatmentCampaignSet = campSet.load(getSID(), pcdo.getId(), false, false );
            campSet.release(getSID(), pcdo.getId());
        }
    }
    protected void postExecute(Object oDialog) throws Exception
    {
        // This stays null when the user cancelled, so the parent keeps its current set; the
        // waiting state is cleared either way.
        if (_selectedTreatmentCampaignSet != null)
        {
            TreatmentCampaignSetVariablesDialog tcsDialog = (TreatmentCampaignSetVariablesDialog)oDialog;
            tcsDialog.setSet(_selectedTreatmentCampaignSet);
        }
        setDialogWaitingState(oDialog, false);
    }
}
