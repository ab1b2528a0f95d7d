/*
 * Opens the sub-diagram dialog for a double-clicked node. When the node has no sub-diagram yet,
 * ChangeSubDiagramCommand runs against the dialog first. The node is written back to the flow only
 * if a sub-diagram is then set and the dialog returns true.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.inbound.SubDiagramDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;

/**
 * This command executes every time a SubDiagram node is double-clicked
 * on the flow graph.
 * 
 */
public class SubDiagramNodeDialogCommand extends ThreadedCommand
{
    /**
     * {@inheritDoc}
     * 
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args) throws Exception
    {
        DiagramNode diagramNode = (DiagramNode)args;
        FlowInterface flow = diagramNode.getFlow();

        // The node data is cast to the sub-diagram type, so args must be a DiagramNode whose flow
        // holds sub-diagram node data under that id.
        SubDiagramNodeDataDO nodeData = (SubDiagramNodeDataDO)flow.getNodeData(diagramNode.getNodeId());
        SubDiagramDialog dialog = new SubDiagramDialog(getFrame(), flow, nodeData, flow.getEvent());
        if(nodeData.getSubdiagramId() == null)
        {
            ChangeSubDiagramCommand cellCmd = new ChangeSubDiagramCommand();
            cellCmd.execute(dialog);
        }
        
        // The node is read back from the dialog so that a sub-diagram picked by the change command
        // is seen; if there is still none, the dialog is skipped.
        nodeData = (SubDiagramNodeDataDO)dialog.getUpdatedNodeData();
        if(nodeData.getSubdiagramId() != null && showDialog(dialog))
        {
            flow.updateNode(dialog.getUpdatedNodeData());
        }
    }
}
