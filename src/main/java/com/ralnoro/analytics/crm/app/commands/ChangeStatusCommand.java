/*
 * Changes the status of the communication selected in a communications list dialog. preExecute
 * opens a ChangeStatusDialog built from the communication's occurrences and its definition's
 * status list. The threaded step applies the edited occurrences through the campaign if OK was
 * clicked, then reloads every communication. cleanup pushes the reloaded list into the list
 * dialog, clears its busy state and disposes the status dialog.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListCommunicationsDialog;
import com.ralnoro.analytics.crm.app.schedule.ChangeStatusDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;

import java.awt.Frame;
import java.util.List;

/**
 * Command to change the status of a communication.
 */
public class ChangeStatusCommand extends ThreadedCommand
{
    /** 
     * _dialog: can't be temporary, need to open before, then query in the threaded method.
     */
    private ChangeStatusDialog _dialog;
    /**
     * Captured in preExecute so the threaded step updates the same communication that was selected
     * when the dialog opened.
     */
    private CommunicationDO _selectedComm;
    /**
     * Stays null if the reload never happened, so cleanup keeps the old list.
     */
    private List _updatedComms = null;

    /**
     * The argument must be the ListCommunicationsDialog that holds the selection and the campaign.
     */
    protected void preExecute(Object args) throws Exception
    {
        // do pre-threaded work
        ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;
        listDialog.setWaitingState(true);
        
        // open the change dialog
        _selectedComm = listDialog.getSelectedComm();
        CommunicationDefinitionDO commDef = _selectedComm.getCommunicationDefinition();
        // The status list comes from the definition, so a communication without one cannot be
        // edited.
        if (commDef != null) {
            List statusList = commDef.getStatusList();
            Frame owner = (Frame)getApp().getAppHost();
            _dialog = new ChangeStatusDialog(owner, _selectedComm.getOccurences(), statusList);
            _dialog.setTitle(AppResources.getResource("ChangeStatusDialog.title.fmt",
                new Object[] { _selectedComm.getName() }));
            _dialog.pack();
            _dialog.setLocationRelativeTo(owner);
            _dialog.setVisible(true);
        }
        else {
            // Thrown before _dialog is assigned, which is why cleanup checks _dialog for null.
            throw new IllegalStateException("Definition not set on communication.");
        }
    }

    protected void executeThreaded(Object args) throws Exception
    {
        ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;
        CampaignInterface campaign = listDialog.getCampaign();

        // Only an OK writes the status; a cancel skips the update but the list is still reloaded
        // below.
        if (_dialog.okClicked()) {
            // update status
            campaign.updateCommunicationStatus(_selectedComm.getId(), _dialog.getOccurences());
        }
        // The whole list is fetched again so the list dialog shows the saved state.
        _updatedComms = campaign.getAllCommunications();
    }

    protected void cleanup(Object args)
    {
        // do post-threaded work
        ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;
        // Results are applied here rather than in a postExecute, and only when the reload produced
        // a list.
        if (_updatedComms != null) {
            listDialog.setCommsList(_updatedComms);
        }
        listDialog.setWaitingState(false);

        // The status dialog is kept open until now so its values could still be read in the
        // threaded step.
        if (_dialog != null) {
            _dialog.dispose();
        }
    }
}
