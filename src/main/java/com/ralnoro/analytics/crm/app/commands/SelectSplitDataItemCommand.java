package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.FilterNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.SplitNodeDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;

public class SelectSplitDataItemCommand extends ThreadedCommand
{
    /**
     * Refreshed split data from the flow; it is set only when the filter dialog is confirmed, and
     * postExecute refreshes the split dialog only then.
     */
    private NodeDataDO _updatedSplitData;

    protected void preExecute(Object oDialog) throws Exception
    {
        SplitNodeDialog splitDialog = (SplitNodeDialog)oDialog;
        splitDialog.setWaitingState(true);
    }
    protected void executeThreaded(Object oDialog) throws Exception
    {
        SplitNodeDialog splitDialog = (SplitNodeDialog)oDialog;

        FlowInterface flow = splitDialog.getFlow();
        SplitNodeDataDO splitData = (SplitNodeDataDO)splitDialog.getUpdatedNodeData();

        String subjectId = splitData.getSubjectID();
        // A subject id equal to "sAsSubjectNotDefined" marks a node with no subject yet; only when
        // a subject is defined are both dialogs below told to disallow subject changes.
        boolean subjectUndefined = subjectId.equals("sAsSubjectNotDefined");
        String nodeId = splitData.getNodeId();
        SelectNodeDataDO selectNodeData = splitDialog.getSelectNodeData();
        String varInfoId = null;

        if (selectNodeData != null)
            varInfoId = selectNodeData.getVarInfoId();

        if (varInfoId == null)
        {
            // select a new variable and properties
            SelectVariableCommand selCmd = new SelectVariableCommand();
            SelectVariableCmdArgs cmdArgs = new SelectVariableCmdArgs();
            cmdArgs.getVarFilter().setFilterDataGrids(true);
            if(!subjectUndefined)
            {
                cmdArgs.setSubjectId(subjectId);
                cmdArgs.setAllowSubjectChange(false);
            }
            cmdArgs.setNodeId(nodeId);
            selCmd.execute(cmdArgs);
            VarInfoDO varInfo = selCmd.getSelectedVariable();
            // If the variable picker is cancelled, varInfoId stays null, so nothing below runs and
            // the split data is unchanged.
            if(varInfo!=null)
            {
                // The flow binds the chosen variable to the node under the subject picked in the
                // variable dialog and returns new select node data; its var info id drives the
                // filter step.
                selectNodeData = flow.setFilterNodeVar(nodeId, varInfo.getId(), selCmd.getSelectedSubjectId());
                varInfoId = selectNodeData.getVarInfoId();
            }
        }
        if (varInfoId != null)
        {
            VarInfoDO varInfo = flow.getVarInfo(getSID(), varInfoId, nodeId);
            if ( varInfo == null )
            {
                // the variable is gone: clear it and let the user pick a new one
                Message.showMessage("FilterDialog.nullVariableMsg.txt");
                splitData.setSplitOnNodeDataDO(null);
                flow.updateNode(splitData);
                // A fresh command runs on the same dialog and this one returns at once, so
                // _updatedSplitData stays null and this run's postExecute leaves the dialog alone.
                SelectSplitDataItemCommand cmd = new SelectSplitDataItemCommand();
                cmd.execute(splitDialog);
                return;
            }
            // The help id and the title resource both follow isIBFlow, using branch wording for
            // inbound flows and split wording otherwise.
            String helpId = splitDialog.isIBFlow() ? "maug_branch_data_item" : "maug_split_data_item";
            // The dialog is given a clone of the select node data; only a confirmed result is
            // stored back on the split data.
            FilterNodeDialog filterDialog = new FilterNodeDialog(getFrame(), flow, (SelectNodeDataDO)selectNodeData.clone(),
                                                varInfo, helpId);
            filterDialog.setNameAndDescriptionVisible(false);
            filterDialog.setExcludeVisible(false);
            filterDialog.setRulesVisible(false);
            filterDialog.setVariableNodeId(nodeId);
            String resource = splitDialog.isIBFlow() ? "FilterDialog.branch.title.txt" : "FilterDialog.split.title.txt";
            filterDialog.setTitle(AppResources.getResource(resource));

            if(!subjectUndefined)
                filterDialog.setAllowSubjectChange(false);

            if(showDialog(filterDialog))
            {
                selectNodeData = (SelectNodeDataDO)filterDialog.getUpdatedNodeData();
                splitData.setSplitOnNodeDataDO(selectNodeData);
                // postExecute passes the node data returned by the flow to the split dialog, not
                // splitData itself.
                _updatedSplitData = flow.refreshNodeData(splitData, Boolean.valueOf(false));
            }
        }
    }

    protected void postExecute(Object oDialog)
    {
        if(_updatedSplitData!=null)
        {
            SplitNodeDialog splitDialog = (SplitNodeDialog)oDialog;
            splitDialog.refreshDialog(_updatedSplitData);
        }
    }

    protected void cleanup(Object oDialog)
    {
        SplitNodeDialog splitDialog = (SplitNodeDialog)oDialog;
        splitDialog.setWaitingState(false);
    }

    protected boolean changeAppWorkingState()
    {
        return false;
    }

}
