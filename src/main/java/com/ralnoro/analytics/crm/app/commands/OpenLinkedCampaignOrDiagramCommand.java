/*
 * Opens the campaign or diagram a link node points to, taking the link node dialog as the
 * argument, and can first save the dialog's edits to the flow. _valid records whether an editor
 * was launched. If so, postExecute hides the dialog; if not, cleanup takes the dialog out of its
 * waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.LinkNodeDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;

import java.util.ArrayList;
import java.util.List;

public class OpenLinkedCampaignOrDiagramCommand extends ThreadedCommand {

    boolean _saveChanges;
    boolean _valid;


    public OpenLinkedCampaignOrDiagramCommand(boolean saveChanges) {
        _saveChanges = saveChanges;
    }

    protected boolean changeAppWorkingState() {
        return true;
    }
    
    protected void preExecute(Object args) throws Exception {
        setDialogWaitingState(args, true);
    }

    protected void executeThreaded(Object args) throws Exception {
        LinkNodeDialog dialog = (LinkNodeDialog)args;
        _valid = false;
        FlowInterface flow = dialog.getFlow();
        LinkNodeDataDO linkData;
        // With saveChanges, the edited node data is written to the flow before it is used. Without
        // it, the dialog's original data is used and nothing is saved.
        if (_saveChanges) {
            linkData = (LinkNodeDataDO)dialog.getUpdatedNodeData();
            flow.updateNode(linkData);
        }
        else
            linkData = dialog.getOrigLinkNodeData();

        //If the target of the link node is not viewable, return message indicating such.
        if(!dialog.getFlow().isLinkTargetViewable(linkData.getCINodeID()) ){
			    // Returning here leaves _valid false, so the dialog stays visible and cleanup ends
			    // its waiting state.
			    Message.showMessage(dialog, "LinkDialog.cellMissing"+2+".txt");
       	    	return;
        }
        
        if (linkData.isFromCampaign()) {
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
            String campId = campMgr.getCampaignIdFromCellId(getSID(), linkData.getCellId());
            // The edit command takes a three-item list. For a campaign it holds the campaign id
            // found from the link's cell id, a null, and the dialog's read-only flag; the diagram
            // branch fills the first two slots with the flow id and folder.
            List outArgs = new ArrayList();
            outArgs.add(campId);
            outArgs.add(null);
            outArgs.add(Boolean.valueOf(dialog.isReadOnly()));
            EditCampaignCommand cmd = new EditCampaignCommand();
            cmd.execute(outArgs);
        }
        else {
            List outArgs = new ArrayList();
            outArgs.add(linkData.getFlowId());
            outArgs.add(linkData.getFlowFolder());
            outArgs.add(Boolean.valueOf(dialog.isReadOnly()));
            EditDiagramCommand cmd = new EditDiagramCommand();
            cmd.execute(outArgs);
        }
        _valid = true;
    }

    protected void postExecute(Object args) throws Exception {
        super.postExecute(args);
        if (_valid)
            ((LinkNodeDialog)args).setVisible(false);
    }

    protected void cleanup(Object args) {
        if (!_valid)
            setDialogWaitingState(args, false);
    }
}
