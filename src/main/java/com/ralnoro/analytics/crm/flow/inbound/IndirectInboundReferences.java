/*
 * Collects, over all nodes of an inbound flow, the names of stored processes called implicitly,
 * global variables and identifiers, and copies them onto a FlowDO. Call determineReferences first
 * to fill three sets, then specifyReferencesOnFlowData to write them as lists; the sets drop
 * duplicates, so a name used by several nodes appears once, in no fixed order.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the indirect references of an inbound flow: implicit stored process
 * calls, global variables and identifiers.
 * 
 */
public class IndirectInboundReferences {
	
	private final IBFlow flow;
	private final SID session;
	
	private final Set<String> implicitProcessNames;
	private final Set<String> globalVariableNames;
	private final Set<String> identifierNames;
	
	public IndirectInboundReferences(IBFlow flow, SID session) {
		this.flow = flow;
		this.session = session;
		
		this.implicitProcessNames = new HashSet<String>();
		this.globalVariableNames = new HashSet<String>();
		this.identifierNames = new HashSet<String>();
	}
	
	public void determineReferences() throws ApplicationException {
		NodeVariables nodeVariables = null;
		List allNodes = this.flow.getNodeReferenceList();
		// With no nodes the method returns early, the reply nodes are not added and all three sets
		// stay empty.
		if (allNodes == null || allNodes.isEmpty()) {
			return;
		}
		
		// A standard reply and an error reply are appended so their variables are scanned too; the
		// returned list must accept additions.
		allNodes.add(new StandardReply(this.flow));
		allNodes.add(new ErrorReply(this.flow));
		for (Object o : allNodes) {
			IBNode node = (IBNode)o;
			if (node instanceof IBRootNode) {
				// don't mess around with the root node
				continue;
			}
			// Each non-root node is cast to NodeVariablesInterface, so a node type without it
			// would raise a ClassCastException.
			nodeVariables = new NodeVariables((NodeVariablesInterface)node, node.getNodeID(), this.flow, this.session);
			List processNames = nodeVariables.processNamesForImplicitCalls();
			this.implicitProcessNames.addAll(processNames);
			List globalNames = nodeVariables.getGlobalVariablesForRunTime();
			this.globalVariableNames.addAll(globalNames);
			List identifiers = nodeVariables.identifierVariables();
			this.identifierNames.addAll(identifiers);
			nodeVariables = null;
		}
		
	}
	
	public void specifyReferencesOnFlowData(FlowDO flow) {
		
		flow.setImplicitProcessReferences(new ArrayList<String>(this.implicitProcessNames));
		
		flow.setGlobalVariableReferences(new ArrayList<String>(this.globalVariableNames));
		
		flow.setIdentifierReferences(new ArrayList<String>(this.identifierNames));
	}

}
