/*
 * Picks the diagram that a Subdiagram node runs. An open dialog lists diagrams and campaigns,
 * hiding the diagram being edited through CurrentDiagramFilter. A chosen campaign gives both its
 * flow id and its campaign id, while a chosen flow gives only the flow id. These and the folder
 * are set on the node's unsaved data, which the flow refreshes into _nodeData for postExecute to
 * show. Selections of any other type change nothing.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.SubDiagramDialog;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import javax.swing.table.TableModel;

/**
 * Selects the diagram to run on the current Subdiagram node.
 */
public class ChangeSubDiagramCommand extends ThreadedCommand
{
    /**
     * Non-null only after a valid selection was refreshed by the flow.
     */
    private NodeDataDO _nodeData = null;
    
    protected void preExecute(Object args)
    {
        SubDiagramDialog dialog = (SubDiagramDialog)args;
        dialog.setWaitingState(true);
    }
    
    protected void executeThreaded(Object args)
        throws Exception
    {
        // The three bits combine to a mask of 7, which OpenSaveDialog reads as the file types to
        // list.
        int fileTypes = 0;
        fileTypes |= 1;
        fileTypes |= 2;
        fileTypes |= 4;
        OpenSaveDialog openDialog = new OpenSaveDialog(
            getFrame(), "selectDiagram", fileTypes);
        openDialog.setSubTypeFilter(2);
        // The filter is built from the dialog's flow so the diagram being edited cannot be picked
        // as its own subdiagram.
        openDialog.setCustomFilter(new CurrentDiagramFilter(
            ((SubDiagramDialog)args).getFlow()));
        openDialog.setColumnVisible(1, true);
        if (showDialog(openDialog)) {
            Object obj = openDialog.getCurrentSelection().getDetails();

            String flowId = null;
            String campaignId = null;
            FolderDO folder = null;
            // For a campaign both ids are taken; for a flow campaignId stays null, so setting it
            // below clears any campaign chosen before.
            if (obj instanceof CampaignConciseInfoDO) {
                flowId = ((CampaignConciseInfoDO)obj).getFlowId();
                campaignId = ((CampaignConciseInfoDO)obj).getId();
                folder = ((CampaignConciseInfoDO)obj).getFolderDO();
            }
            else if (obj instanceof FlowConciseInfoDO) {
                flowId = ((FlowConciseInfoDO)obj).getId();
                folder = ((FlowConciseInfoDO)obj).getFolderDO();
            }
            // A null flowId means the selection was neither type, and the node data is left as it
            // was.
            if (flowId != null) {
                SubDiagramDialog dialog = (SubDiagramDialog)args;
                SubDiagramNodeDataDO nddo = (SubDiagramNodeDataDO)dialog.getUpdatedNodeData();
                nddo.setSubdiagramId(flowId);
                nddo.setCampaignId(campaignId);
                nddo.setSubdiagramFolder(folder);

                // The flow's refreshed data is kept, not nddo, so the dialog shows what the flow
                // returns.
                _nodeData = dialog.getFlow().refreshNodeData(nddo);
            }
        }
    }
    
    protected void postExecute(Object args)
    {
        if (_nodeData != null) {
            SubDiagramDialog dialog = (SubDiagramDialog)args;
            dialog.refreshDialog(_nodeData);
        }
    }
    
    protected void cleanup(Object args)
    {
        SubDiagramDialog dialog = (SubDiagramDialog)args;
        dialog.setWaitingState(false);
    }
    
    /**
     * Removes the current diagram from the list of possible subdiagram choices.
     */
    private class CurrentDiagramFilter
         implements FilterInterface
    {
        /**
         * The id hidden from the list: the campaign id if the current diagram belongs to a
         * campaign, else the flow id.
         */
        private String _id = null;
        
        /**
         * Reading the brief flow data may throw, so building the filter can fail before the dialog
         * opens.
         */
        public CurrentDiagramFilter(FlowInterface flow)
            throws Exception
        {
            FlowDO flowData = flow.getFlowDOBrief();
            if (flowData.getCampaignId() != null) {
                _id = flowData.getCampaignId();
            }
            else {
                _id = flowData.getId();
            }
        }
        
        /**
         * Column 11 of the model must hold a String id; a row whose id equals _id is hidden, and
         * all others stay visible.
         */
        public boolean isRowVisible(int row, TableModel model)
        {
            boolean rval = true;
            
            // With no id, as after clear(), every row is shown.
            if (_id != null) {
                String rowId = (String)model.getValueAt(row, 11);
                if (_id.equals(rowId)) {
                    // this removes entry having same ID (includes campaigns)
                    rval = false;
                }
            }
            
            return rval;
        }
        
        public void clear()
        {
            _id = null;
        }
    }

}
