/*
 * Migrates one communication node so that it has no response node as a direct input. Each input
 * that resolves to a response node gets a new cell node spliced between it and the communication
 * node, and the flow is marked modified. A null node or null flow is logged as an error and the
 * method returns with nothing changed. Input IDs that do not resolve are only logged as warnings.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.Iterator;
import java.util.List;

public class Migrate44To51FlowHelpers {

	public static void migrateCommInputs( MACommunicationNode communicationNode, MAFlow maFlow, Log log ) throws ApplicationException {

		// With no log the method returns at once, before any argument check or migration.
		if( log == null ) { return; }
		if( communicationNode == null ) {
			StringBuffer errMess = new StringBuffer( 120 );
			errMess.append( "Invalid (null) MACommunicationNode argument passed to Migrate44To51Helper#migrateCommInputs" );
			log.error( errMess );
			return;
		}
		if( !( communicationNode instanceof MACommunicationNode ) ) {
			StringBuffer errMess = new StringBuffer( 120 );
			errMess.append( "Invalid (non-communication node) MACommunicationNode argument passed to Migrate44To51Helper#migrateCommInputs; MACommunicationNode" );
			errMess.append( communicationNode.toString() );
			log.error( errMess );
			return;
		}
		if( maFlow == null ) {
			StringBuffer errMess = new StringBuffer( 120 );
			errMess.append( "Invalid (null) MAFlow argument passed to Migrate44To51Helper#migrateCommInputs" );
			log.error( errMess );
			return;
		}

		// The node data must be a CommunicationDO; its node ID is kept so the relinking below can
		// target the communication node.
		CommunicationDO commDO = (CommunicationDO) communicationNode.getNodeDataDO();
		String commNodeID = commDO.getNodeId();
		// The input list holds node ID strings, cast one by one as they are read.
		List inputNodeList = commDO.getInputNodes();


		if( log.isDebugEnabled() ) {
			StringBuffer stb = new StringBuffer( 120 );
			stb.append( "In campaign " );
			stb.append( maFlow.getFlowName() );
			stb.append( ", checking comm node " );
			stb.append( communicationNode.getNodeName() );
			stb.append( " to make sure it doesn't have any response nodes as direct inputs." );
			log.debug( stb );
		}

		if( inputNodeList != null ) {
			Iterator inputNodeIter = inputNodeList.iterator();
			while( inputNodeIter.hasNext() ) {
				String inputNodeID = (String) inputNodeIter.next();
				if( inputNodeID != null ) {
					MANode inputNode = (MANode) maFlow.getNodeReference( inputNodeID );
					// A missing node is warned about only when warn logging is on; either way it
					// falls through, because instanceof is false for null and no relinking
					// happens.
					if( inputNode == null && log.isWarnEnabled() ) {
						StringBuffer errMess = new StringBuffer( 120 );
						errMess.append( "While migrating comm node " );
						errMess.append( commDO.getNodeName() ); 
						errMess.append( " in diagram/campaign " );
						errMess.append( maFlow.getFlowName() );
						errMess.append( ", was unable to find input node " );
						errMess.append( inputNodeID );
						log.warn( errMess );
					}
					if( inputNode instanceof MAResponseNode ) {
						if( log.isDebugEnabled() ) {
							StringBuffer stb = new StringBuffer( 120 );
							stb.append( "In campaign " );
							stb.append( maFlow.getFlowName() );
							stb.append( ", comm node " );
							stb.append( communicationNode.getNodeName() );
							stb.append( " has a response node (" );
							stb.append( inputNode.getNodeName() );
							stb.append( ") as a direct input." );
							log.debug( stb );
						}

						// insert a new cell node between the response node and the comm node
						maFlow.setFlowModified( true );
						MAConfigBean maConfig = WebAppContext.getMAConfigBean();
						// The factory result is cast to MACellNode, and the node is added to the
						// flow before any link refers to its ID.
						MACellNode cellNode = (MACellNode) maFlow.getMANodeFactory().createMANode( 10, maFlow );
						maFlow.addNode( cellNode );

						CellNodeDataDO cellNodeDataDO = (CellNodeDataDO) cellNode.getNodeDataDO();
						// The new cell gets a fresh cell code from the config bean for this flow's
						// SID.
						cellNodeDataDO.setNodeCode( maConfig.getNextCellCode( maFlow.getSID() ) );
						// The direct response-to-communication link is removed first, then
						// response to cell and cell to communication are added. The communication
						// node still receives the response's output, now through the cell.
						maFlow.removeNodeLink( inputNode.getNodeID(), commNodeID );
						maFlow.addNodeLink( inputNodeID, cellNodeDataDO.getNodeId() );
						maFlow.addNodeLink( cellNodeDataDO.getNodeId(), commNodeID );
					}
				}
			}
		}
	}
}
