/*
 * Mirrors a link redirect in the diagram by removing the old from/to link from the flow and adding
 * the new one. Nothing happens unless all four endpoints in the event are DiagramNode instances.
 * _modelAdapter must be set through setModelAdapter before execution, because it supplies both the
 * flow and the diagram refresh.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramModelAdapter;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.graphics.components.pfd.PFDViewEvent;

/**
 * This command responds to a link redirect action by updating the flow.  If the redirect fails,
 * the diagram is reloaded so that it stays in synch with the flow.
 */
public class RedirectFlowLinkCommand extends ThreadedCommand {

	private DiagramModelAdapter _modelAdapter;

	protected void executeThreaded( Object args ) throws Exception {
		PFDViewEvent pfdViewEvent = ( PFDViewEvent )args;
		FlowInterface flow = _modelAdapter.getFlow();
        Object oldFromNode = pfdViewEvent.getOldFromNode();
        Object oldToNode = pfdViewEvent.getOldToNode();
		Object newFromNode = pfdViewEvent.getNewFromNode();
		Object newToNode = pfdViewEvent.getNewToNode();
		if( oldFromNode instanceof DiagramNode && oldToNode instanceof DiagramNode &&
				newFromNode instanceof DiagramNode && newToNode instanceof DiagramNode ) {
			String oldFromNodeId = ( ( DiagramNode )oldFromNode ).getModelNode().getId();
			String oldToNodeId = ( ( DiagramNode )oldToNode ).getModelNode().getId();
			String newFromNodeId = ( ( DiagramNode )newFromNode ).getModelNode().getId();
			String newToNodeId = ( ( DiagramNode )newToNode ).getModelNode().getId();

			try {
				// A link from a node to itself is refused before anything in the flow changes, so
				// only the diagram is refreshed.
				if( newFromNodeId.equals( newToNodeId ) ) {
					AppLog.logWarn("Unable to redirect link.  To and from node the same. Refreshing the diagram.");

					_modelAdapter.refreshDiagram();
					return;
				}
				// Removal runs before addition. If addNodeLink throws, the old link is already
				// gone from the flow, and the catch refreshes the diagram with the exception so
				// the diagram matches that state.
				flow.removeNodeLink( oldFromNodeId, oldToNodeId );
				AppLog.logDebug( "link {0},{1} removed from diagram.", oldFromNodeId, oldToNodeId );
				flow.addNodeLink( newFromNodeId, newToNodeId );
				AppLog.logDebug( "link {0},{1} added to diagram.", newFromNodeId, newToNodeId );
			} catch( Exception e ) {
				AppLog.logWarn("Exception thrown while updating flow.  Refreshing the diagram.");

				_modelAdapter.refreshDiagram( e );
			}
		}
	}

	public void setModelAdapter( DiagramModelAdapter modelAdapter ) {
		_modelAdapter = modelAdapter;
	}
}
