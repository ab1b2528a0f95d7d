package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcVarDialog;
import com.ralnoro.analytics.crm.app.diagram.ChooseVariablePanel;
import com.ralnoro.analytics.crm.app.diagram.inbound.TreeValuePanel;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;

import java.util.List;

/**
 * Create A Calculated Item
 */
public class CreateCalcVarCommand extends ThreadedCommand
{
    // reload data patterns with new data (if update occurs)
    private List _dataPatterns = null;
    // calc item ID (if update occurs)
    private String _calcItemId = null;

    /**
     * @see ThreadedCommand#changeAppWorkingState
     */
    protected boolean changeAppWorkingState()
    {
        // Only the calling panel is put into a waiting state, through preExecute and cleanup.
        return false;
    }

    /**
     * @see ThreadedCommand#preExecute
     */
    protected void preExecute(Object args) throws Exception
    {
        // the args can either be a ChooseVariablePanel or TreeValuePanel
        setDialogWaitingState(args, true);
    }

    /**
     * @see ThreadedCommand#executeThreaded
     */
    protected void executeThreaded(Object args) throws Exception
    {
        String subjectId = null;
        String nodeId = null;
        List dataPatterns;

        // get the necessary information
        if (args instanceof ChooseVariablePanel)
        {
            // called from a choose panel
            ChooseVariablePanel varPanel = (ChooseVariablePanel) args;

            // subject info
            if (varPanel.isSubjectVisible())
            {
                // When the subject is hidden, subjectId stays null and the dialog is built with a
                // null subject.
                subjectId = varPanel.getSelectedSubject().getId();
            }

            // data patterns
            dataPatterns = varPanel.getDataPatterns();

            // node ID
            nodeId = varPanel.getNodeId();
        }
        else if (args instanceof TreeValuePanel)
        {
            // called from a tree panel
            TreeValuePanel treePanel = (TreeValuePanel) args;

            // data patterns
            dataPatterns = treePanel.getDataPatterns();

            // node ID
            Object varContext = treePanel.getVarContext();
            // A context of any other type, or null, leaves nodeId null. A StandardReplyDO gets the
            // fixed "standardReplyContext" ID, not one read from the object.
            if (varContext instanceof String)
            {
                // diagram node ID
                nodeId = (String) varContext;
            }
            else if (varContext instanceof NodeDataDO)
            {
                // inbound node data DO
                nodeId = ((NodeDataDO) varContext).getNodeId();
            }
            else if (varContext instanceof StandardReplyDO)
            {
                // inbound standard reply DO
                nodeId = "standardReplyContext";
            }
        }
        else
        {
            // Only ChooseVariablePanel and TreeValuePanel are accepted; each needs different
            // handling after the item is created.
            throw new IllegalArgumentException("Unknown execute argument.");
        }

        // get the current flow
        FlowInterface flow = AppHelper.getCurrentFlow();
        if (flow == null)
        {
            // should never happen
            throw new IllegalStateException("Current flow not found.");
        }

        // create the dialog
        CalcVarDialog dialog = new CalcVarDialog(getFrame(), dataPatterns, subjectId, flow);
        if (showDialog(dialog))
        {
            // get the updated calculated item
            CalculatedItemDO calcItemDO = dialog.getUpdatedCalcItem();
            // The node ID must be set before the item is created, and it may be null.
            calcItemDO.setNodeId(nodeId);

            // create the calculated item
            VarInfoDO var = flow.createCalculatedDataItem(calcItemDO);
            // A non-null _calcItemId is how postExecute knows an item was created. It stays null
            // if the dialog was cancelled.
            _calcItemId = var.getId();

            // The choose panel's patterns are fetched here on the worker thread and applied in
            // postExecute. The tree panel reloads itself instead.
            if (args instanceof ChooseVariablePanel)
            {
                // called from choose panel, get cached data patterns again
                _dataPatterns = flow.getDataPatterns(getSID(),
                                                     new DataPatternContextDO(nodeId));
            }
            else
            {
                // called from tree panel, tell it to update
                ((TreeValuePanel) args).refresh(true);
            }
        }
    }

    /**
     * @see ThreadedCommand#postExecute
     */
    protected void postExecute(Object args)
    {
        // Nothing is selected when the dialog was cancelled.
        if (_calcItemId != null)
        {
            // created calc item, selected it in args panel
            if (args instanceof ChooseVariablePanel)
            {
                ChooseVariablePanel varPanel = (ChooseVariablePanel) args;
                // update data patterns
                varPanel.refreshPatterns(_dataPatterns);
                // select calc item
                varPanel.setSelectedVariable(_calcItemId);
            }
            else
            {
                TreeValuePanel treePanel = (TreeValuePanel) args;
                // select calc item
                treePanel.setSelectedVar(_calcItemId);
            }
        }
    }

    /**
     * @see ThreadedCommand#cleanup
     */
    protected void cleanup(Object args)
    {
        setDialogWaitingState(args, false);
    }
}// end CreateCalcVarCommand class
