package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.FlatteningListIterator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Decides which implicit process calls a node still has to make. It drops a call already made by
 * an upstream node from DataPatternHelper.getGuaranteedInputNodes, unless a node in between may
 * have changed that process's identifiers.
 */
public class RuntimeNodeOptimizer {

	private static final String DISABLE_IMPLICIT_OPTIMIZATION = 
		"com.ralnoro.analytics.crm.flow.inbound.IBNode.skipImplicitProcessOptimization";
	
	private static final String DISABLE_IMPLICIT_IDENITIFIER_OPTIMIZATION = 
		"com.ralnoro.analytics.crm.flow.inbound.IBNode.skipImplicitProcessIdentifierOptimization";

	private List processNames = null;
	private IBFlow flow = null;
	private SID sid = null;
	private RunTimeHelper helper = null;
	/**
	 * Both switches are system properties read once, when the class loads. Only a value equal to
	 * "true", ignoring case, turns them on, and changing the property later has no effect.
	 */
	private static final boolean skipIdenitifierOptimization = 
		Boolean.valueOf(System.getProperty(DISABLE_IMPLICIT_IDENITIFIER_OPTIMIZATION)).booleanValue();
	private static final boolean skipOptmization = 
		Boolean.valueOf(System.getProperty(DISABLE_IMPLICIT_OPTIMIZATION)).booleanValue();

	
	public RuntimeNodeOptimizer(IBFlow flow, SID sid, List processNames) {
		this.processNames = processNames;
		this.flow = flow;
		this.sid = sid;
		helper = new RunTimeHelper();
	}

	
	/**
	 * Search upstream of the current node to see if a given 
	 * implicit process (called) have already been called.  
	 * If so, then dont call it again.
	 */
	public List removeDuplicateImplicitCalls(String currentNodeId) throws ApplicationException {

		List rval = new ArrayList();

		// Returns the caller's own list, not a new one.
		if (skipOptmization) {
			// short circuit
			return this.processNames;
		}

		Iterator processes = this.processNames.iterator();
		while (processes.hasNext()) {

			String processName = (String) processes.next();

			// The null case returns the whole input list, dropping any names already filtered into
			// rval.
			List upstreamNodes = DataPatternHelper.getGuaranteedInputNodes(flow, currentNodeId);

			if (upstreamNodes == null) {
				// give up optimazation will be useless.
				return this.processNames;
			}
			
			boolean callFoundUpstream = false;
			boolean identifierValuesChanged = false;
			Iterator upstreamNodeIds = upstreamNodes.iterator();
			// Stops at the first upstream node that made the call, so the identifier check only
			// covers the path from that node.
			while (upstreamNodeIds.hasNext() && callFoundUpstream == false) {
				
				String upstreamNodeId = (String)upstreamNodeIds.next();	
				
				IBNode upstreamNode = flow.getNodeLocal(upstreamNodeId);
				List implicitCallsForNode = upstreamNode.processNamesForImplicitCalls(); 
			
				callFoundUpstream = searchUpstreamCalls(processName, callFoundUpstream, implicitCallsForNode);
	
				// Now also make sure that the caller did not have its identifiers set by a given IBNode 
				// OR assign activity in between the upstreamNode and current node.
				identifierValuesChanged = checkIdenitifierChanges(currentNodeId, processName, callFoundUpstream, identifierValuesChanged, upstreamNode);
			}
			// Kept when no upstream node made the call, or when its identifiers may have been
			// reassigned since.
			if (!callFoundUpstream || identifierValuesChanged) {
				rval.add(processName);
			}
		}

		return rval;
		
	}

	
	
	/**
	 * Checks whether a process or sub diagram node between the upstream node and the
	 * current node outputs one of the identifiers of the given process.
	 */
	private boolean checkIdenitifierChanges(String currentNodeId, String processName,
			boolean callFoundUpstream, boolean identifierValuesChanged, IBNode upstreamNode) throws ApplicationException {
		// With identifier checking switched off, a call found upstream is always treated as still
		// valid.
		if (callFoundUpstream && !skipIdenitifierOptimization) {
				List inbetweenNodes = findNodesIdsBetween(upstreamNode.getNodeID(), currentNodeId);
				if (inbetweenNodes == null || inbetweenNodes.size() == 0) {
					return false;
				}
				// Ok, load up the process....
				ProcessDO process = helper.loadProcessByName(processName, sid);
				List processIdentifiers = identifierNamesFromVariables(process.getInputVariableList());
				
				// inbetweenNodes holds one list per path. A node on several paths is visited once
				// per path.
				Iterator inbetweenNodeIds = new FlatteningListIterator(inbetweenNodes);
				while (inbetweenNodeIds.hasNext() && identifierValuesChanged == false) {
					String inbetweenNodeId = (String)inbetweenNodeIds.next();
					IBNode node = flow.getNodeLocal(inbetweenNodeId);
					if (!(node instanceof IBProcessNode) && !(node instanceof SubDiagramNode)) {
						// only process and sub diagram nodes are checked
						continue;
					}					
					List nodeOutputIdentifiers = identifierNamesFromVariables(node.getNodeOutputVars());
					// A fresh copy per node, because retainAll changes the set it is called on.
					Set identifiers = new HashSet(processIdentifiers);
					identifiers.retainAll(nodeOutputIdentifiers);
					// Any identifier name shared with the node's outputs counts as a change and
					// ends the loop.
					identifierValuesChanged = (identifiers.size() > 0);
				}
		}
		return identifierValuesChanged;
	}


	private boolean searchUpstreamCalls(String processName, boolean callFoundUpstream, List implicitCallsForNode) {
		Iterator implicitCallsUpstream = implicitCallsForNode.iterator();
		while (implicitCallsUpstream.hasNext() && callFoundUpstream == false) {
			String upstreamProcessName = (String)implicitCallsUpstream.next();
			callFoundUpstream = processName.equals(upstreamProcessName);
		}
		return callFoundUpstream;
	}


	/**
	 * A null list gives an empty result. Variables without an identifier are skipped, and names
	 * may repeat.
	 */
	private List identifierNamesFromVariables(List variables) {
		List rval = new ArrayList();
		if (variables == null) {
			return rval;
		}
		Iterator vars = variables.iterator();
		while (vars.hasNext()) {
			IBVariableDO var = (IBVariableDO)vars.next();
			if (var.getIdentifier() == null) {
				continue;
			}
			// FIXME Shouldn't we be using Identifier DO instead of String? 
			rval.add(var.getIdentifier().getName());  
		}
		return rval;
	}

	
	/**
	 * Finds the paths between fromNodeId and toNodeId.
	 * @param fromNodeId
	 * @param toNodeId
	 * @return List of Lists of node ids, each inner list representing a path, or null if there are none
	 * @throws ApplicationException
	 */
	private List findNodesIdsBetween(String fromNodeId, String toNodeId) throws ApplicationException {
		
		List ancestors = new ArrayList();
		List paths = new ArrayList();
		
		IBNode fromNode = flow.getNodeLocal(fromNodeId);
		// Returns null for an unknown start node; the caller treats null and empty the same.
		if (fromNode == null || fromNode.getNodeID() == toNodeId)
			// no intermediate nodes
			return null;
		
		// walk the structure
		flow.findPaths(fromNode.getNodeDO(), paths, ancestors, toNodeId);
		
		return paths;
	}
	
	
	
}
