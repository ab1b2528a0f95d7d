package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.CodeNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows flow node dialogs (dialogs that a custom function uses) and updates
 * flow with values if OK pressed.
 * <br><b>Pre-conditions</b>
 *  <ol>
 *   <li>Node has node dialog</li>
 *  </ol>
 * <br><b>Post-conditions</b>
 *  <ol>
 *   <li>Selected node dialog shown, and if OK was pressed, the flow node
 *       dialog is updated in flow</li>
 *  </ol>
 */
public class CustomNodeDialogCommand extends ThreadedCommand
{
    /**
     * @see ThreadedCommand#executeThreaded
     *
     * @param args DiagramNode to execute node dialog operation on
     */
    protected void executeThreaded(Object args) throws Exception
    {
        // the args value is a diagram node
        DiagramNode diagramNode = (DiagramNode) args;

        // get model node, flow, and node data
        NodeDO modelNode = diagramNode.getModelNode();
        FlowInterface flow = diagramNode.getFlow();
        // The node data is always read fresh from the flow by the model node's ID.
        NodeDataDO nodeData = flow.getNodeData(modelNode.getId());

        // determine appropriate dialog to use
        if(nodeData instanceof CodeNodeDataDO)
        {
            // Code nodes are edited here, and the flow is updated only when OK is pressed.
            NodeDialog dialog = new CodeNodeDialog(getFrame(), flow, nodeData);
            if(showDialog(dialog))
            {
                // The flow receives the dialog's updated data, not the nodeData read above.
                flow.updateNode(dialog.getUpdatedNodeData());
            }
        }
        else if (nodeData instanceof ProcessNodeDataDO)
        {
            // Process nodes go to ProcessNodeDialogCommand with a list holding the flow, then the
            // node data, in that order.
            ProcessNodeDialogCommand cmd = new ProcessNodeDialogCommand();
            List cmdArgs = new ArrayList();
            cmdArgs.add(flow);
            cmdArgs.add(nodeData);
            cmd.execute(cmdArgs);
        }
        else
        {
            // unknown node data instance type
            throw new IllegalStateException("Unknown node data instance found.");
        }
    }
}// end CustomNodeDialogCommand class
