package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.lists.ListCommunicationsDialog;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Command is the command used to edit a communication definition. This command should be called
 * from the {@link ListCommunicationsDialog}.   The dialog is also refreshed with the new communications
 * list.
 */
public class EditCommunicationCommand extends ThreadedCommand {

    private List _commList = null;

    /**
     * Sets the dialog waiting state to true for the execute argument.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void preExecute(Object args) {
        // In every phase the argument must be a ListCommunicationsDialog, or the cast throws.
        ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;
        listDialog.setWaitingState(true);
    }

    /**
     * Uses the CommunicationNodeDialogCommand to edit the communication.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void executeThreaded(Object args) throws Exception {
        ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;

        CampaignInterface campaign = listDialog.getCampaign();
        FlowInterface flow = campaign.getFlow();
        CommunicationDO commData = listDialog.getSelectedComm();

        CommunicationNodeDialogCommand cmd = new CommunicationNodeDialogCommand();
        List argList = new ArrayList();
        argList.add(flow);
        argList.add(commData);
        // The nested command runs through its own execute call. The list below is reloaded
        // afterwards, whatever the outcome.
        cmd.execute(argList);

        _commList = campaign.getAllCommunications();
    }

    /**
     * Refreshes the list of communications in the list dialog.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void postExecute(Object args) throws Exception {
        // Null only if executeThreaded did not reach the reload. In that case the dialog keeps its
        // current list.
        if (_commList != null) {
            ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;
            listDialog.setCommsList(_commList);
        }
    }

    /**
     * Sets the dialog waiting state to false for the execute argument.
     * 
     * @param args the arguments passed to the execute method
     */
    protected void cleanup(Object args) {
        ListCommunicationsDialog listDialog = (ListCommunicationsDialog)args;
        listDialog.setWaitingState(false);
    }
}
