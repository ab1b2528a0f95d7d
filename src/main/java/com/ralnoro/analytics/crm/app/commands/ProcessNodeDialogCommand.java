/*
 * Edits a process node of a flow in a dialog and writes the result back to the flow. The flow and
 * node data come either from a DiagramNode or from a List that holds the flow at index 0 and the
 * node data at index 1. Any other argument throws IllegalStateException.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.inbound.ProcessNodeDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;

import java.util.List;

public class ProcessNodeDialogCommand extends ThreadedCommand {

	protected void executeThreaded( Object args ) throws Exception {
		FlowInterface flow;
        ProcessNodeDataDO nodeData;

		if( args instanceof DiagramNode ) {
			DiagramNode diagramNode = ( DiagramNode )args;
			flow = diagramNode.getFlow();
			nodeData = ( ProcessNodeDataDO )flow.getNodeData( diagramNode.getNodeId() );
		} else if( args instanceof List ) {
			flow =( FlowInterface )( ( List )args ).get( 0 );
			nodeData = ( ProcessNodeDataDO )( ( List )args ).get( 1 );
		} else {
			throw( new IllegalStateException( "Unknown execution argument." ) );
		}

        ProcessNodeDialog dialog = new ProcessNodeDialog( getFrame(), flow, nodeData );

        // A node without a process first goes through ChangeProcessCommand on the dialog. If the
        // node still has no process afterwards, the dialog is not shown and the flow stays
        // unchanged.
        if( nodeData.getProcess() == null ) {
            ChangeProcessCommand cmd = new ChangeProcessCommand();
            cmd.execute( dialog );
        }
        // nodeData will have been updated if the ChangeProcessCommand was executed
        nodeData = ( ProcessNodeDataDO )dialog.getUpdatedNodeData();

        if( nodeData.getProcess() != null )	{
	        if(showDialog( dialog ) ) {
		        flow.updateNode( dialog.getUpdatedNodeData() );
	        }
        }
	}
}
