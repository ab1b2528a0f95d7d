/*
 * Runs the nodes selected in a diagram. preExecute captures the selection. executeThreaded keeps
 * each runnable node, asking the user to pick data items for report nodes first, and passes all
 * collected ids to the flow in a single runNodes call. A report node whose item dialog is
 * cancelled is left out of the run, while the other nodes still run.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.diagram.VariableTreeSelectorDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.ReportNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Updates/calculates counts for any selected nodes.
 */
public class RunSelectedNodesCommand extends ThreadedCommand
{
    /**
     * Holds the DiagramNode objects captured in preExecute; executeThreaded iterates this list, so
     * it must be set before executeThreaded runs.
     */
    private List _selNodes;

    @Override
    protected void preExecute(Object args)
    {
        AppLog.logInfo("update counts started on selected nodes.");
        DiagramPanel diagram = getDiagram(args);
        _selNodes = diagram.getSelectedNodes();
    }

    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        FlowInterface flow = getFlow(args);

        List idList = new ArrayList();
        Iterator iter = _selNodes.iterator();
        while (iter.hasNext())
        {
            DiagramNode node = (DiagramNode) iter.next();
            // Nodes that are not runnable are skipped without any prompt; a runnable node is added
            // only when promptToRun returns true.
            if (node.isRunnable() && promptToRun(node, flow))
            {
                idList.add(node.getNodeId());
            }
        }

        // No run is started when nothing qualifies, for example when the selection is empty or
        // every report dialog was cancelled.
        if (!idList.isEmpty())
        {
            flow.runNodes(idList);
            
        }

        AppLog.logInfo("update counts running - UI ready.");
    }

    /**
     * Returns true when the node may run. Type 201 nodes depend on the outcome of the data-item
     * dialog; every other type runs without a prompt.
     */
    private boolean promptToRun(DiagramNode node, FlowInterface flow) throws Exception
    {
        // report nodes need their data items chosen before running
        if (node.getModelNodeType() == 201)
        {
            ReportNodeDataDO rndo = (ReportNodeDataDO) flow.getNodeData(node.getNodeId());
            return setReportDataItems(rndo, flow);
        }

        return true;
    }

    /**
     * Offers the node's data patterns, filtered to the node's subject, with its current variable
     * ids preselected. On OK, the chosen ids are saved to the node in the flow and true is
     * returned. On cancel, the node is untouched and false is returned.
     */
    private boolean setReportDataItems(ReportNodeDataDO nodeData, FlowInterface flow) throws Exception
    {
        List dataPatterns = flow.getDataPatterns(getSID(), 
                new DataPatternContextDO(nodeData.getNodeId()));
        AppHelper.filterDataPatterns(dataPatterns, nodeData.getSubjectID()); 
        
        VariableTreeSelectorDialog dialog = new VariableTreeSelectorDialog(
                getFrame(),
                dataPatterns, 
                nodeData.getNodeName());

        dialog.setSelectedVarInfoIds(nodeData.getVarIDList());
        if (showDialog(dialog))
        {
            nodeData.setVarIDList(dialog.getSelectedVarInfoIds());
            flow.updateNode(nodeData);
            return true;
        }

        return false;
    }

}
