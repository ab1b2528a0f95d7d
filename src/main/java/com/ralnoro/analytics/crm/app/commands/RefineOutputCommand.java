/*
 * Shows the refine output dialog for the node dialog's updated node data. When OK is clicked, it
 * stores the edited refinement node list back on that data object. Only CommunicationDO and
 * ExportNodeDataDO are handled, and both the read and the write branch on the same type test. The
 * node dialog stays in waiting state throughout. The finally block clears that state and disposes
 * the dialog whether the command ends normally or throws.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.export.RefineOutputDialog;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoke and process results from the "Refine output" dialog for the selected diagram node.
 */
public class RefineOutputCommand extends BaseCommand {

	protected void executeImpl( Object args ) throws Exception {
		NodeDialog nodeDialog = ( NodeDialog )args;
		RefineOutputDialog dialog = null;

		try {
            nodeDialog.setWaitingState( true );
            List inputNodeList;
            NodeDataDO nodeData = nodeDialog.getUpdatedNodeData();
            if( nodeData instanceof CommunicationDO ) {
                inputNodeList = (( CommunicationDO )nodeData).getRefinementNodeList();
            }
            else if( nodeData instanceof ExportNodeDataDO ) {
                inputNodeList = (( ExportNodeDataDO )nodeData).getRefinementNodeList();
            }
            else {
                // Throws before any dialog exists, so the finally block only resets the waiting
                // state.
                throw new IllegalArgumentException( "Unsupported type of node data.");
            }
            // A null list is replaced by an empty one so the dialog always receives a list.
            if( inputNodeList == null ) {
                inputNodeList = new ArrayList();
            }
	        dialog = new RefineOutputDialog( getFrame(), inputNodeList );
            dialog.setTitle( AppResources.getResource( "RefineOutputDialog.title.fmt", new Object[] {
                    nodeData.getNodeName() } ) );
	        dialog.pack();
	        dialog.setLocationRelativeTo( getFrame() );
	        dialog.setVisible( true );
            // Cancelling leaves nodeData as it was. On OK, the list is set directly on the object
            // returned by getUpdatedNodeData.
            if( dialog.okClicked() ) {
                if( nodeData instanceof CommunicationDO ) {
                    ( ( CommunicationDO )nodeData).setRefinementNodeList( dialog.getUpdatedInputNodeList() );
                }
                else if( nodeData instanceof ExportNodeDataDO ) {
                    ( ( ExportNodeDataDO )nodeData).setRefinementNodeList( dialog.getUpdatedInputNodeList() );
                }
                else {
                    throw new IllegalArgumentException( "Unsupported type of node data.");
                }
            }
		} finally {
            nodeDialog.setWaitingState( false );
			if( dialog != null ) {
				dialog.dispose();
			}
		}
	}
}
