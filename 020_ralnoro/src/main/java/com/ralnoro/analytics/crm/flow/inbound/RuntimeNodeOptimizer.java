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
 *  This class finds and removes duplicate implicit calls to a given list of activities/processes
 *  based on all upstream implicit calls from guaranteed input nodes.
 */
public class RuntimeNodeOptimizer {
	
	
	// defines a system property to disable the pruning behaviour
	private static final String DISABLE_IMPLICIT_OPTIMIZATION = "com.ralnoro.analytics.crm.flow.inbound.IBNode.skipImplicitProcessOptimization";
	
	// defines a system property to disable the identifier check during pruning
	private static final String DISABLE_IMPLICIT_IDENITIFIER_OPTIMIZATION = "com.ralnoro.analytics.crm.flow.inbound.IBNode.skipImplicitProcessIdentifierOptimization";
	
	
	private List processNames = null;
	private IBFlow flow = null;
	private SID sid = null;
	private RunTimeHelper helper = null;
	
	// values of the system properties that disable the pruning behaviour
	private static final boolean skipIdenitifierOptimization = Boolean.valueOf(System.getProperty(DISABLE_IMPLICIT_IDENITIFIER_OPTIMIZATION));
	
	private static final boolean skipOptmization = Boolean.valueOf(System.getProperty(DISABLE_IMPLICIT_OPTIMIZATION));
	
	
	public RuntimeNodeOptimizer(IBFlow flow,SID sid,List processNames) {
		this.processNames = processNames;
		this.flow = flow;
		this.sid = sid;
		helper = new RunTimeHelper();
	}

	
	
	/**
	 * Prunes based on the ids of input nodes an implicit call to a process. If a call is found in any of the guaranteed ancestors,
	 * and the input variable identifiers have not changed, the call is removed.
	 */
	public List removeDuplicateImplicitCalls(String currentNodeId)  throws ApplicationException  {
		
		List rval = new ArrayList();
		
		// The disabling property returns the caller's own list instance, so every process is kept.
		if(skipOptmization) {
			return processNames;
		}
		
		Iterator processes = processNames.iterator();
		while(processes.hasNext()) {
			
			String processName = (String)processes.next();
			
	
			// The guaranteed inputs depend only on the current node. A null result keeps every
			// process, including any already dropped from rval.
			List upstreamNodes = DataPatternHelper.getGuaranteedInputNodes(this.flow,currentNodeId);
			
			if(upstreamNodes == null) {
				return this.processNames;
			}
			
			boolean callFoundUpstream = false;
			boolean identifierValuesChanged = false;
			Iterator upstreamNodeIds = upstreamNodes.iterator();
			// Stops at the first guaranteed upstream node that calls this process, so identifiers
			// are checked only against that node.
			while(upstreamNodeIds.hasNext() && !callFoundUpstream) {
				
				String upstreamNodeId = (String)upstreamNodeIds.next();
				IBNode upstreamNode = this.flow.getNodeLocal(upstreamNodeId);
				
				// Root nodes are never searched for implicit calls.
				if(upstreamNode instanceof IBRootNode) {
					continue;
				}
				List implicitCallsForNode = upstreamNode.processNamesForImplicitCalls();
				callFoundUpstream = searchUpstreamCalls(processName,	callFoundUpstream, implicitCallsForNode);
			    identifierValuesChanged = checkIdenitifierChanges(currentNodeId, processName,
						callFoundUpstream, identifierValuesChanged,	upstreamNode);
			}
	
			// A process is dropped only when an upstream call exists and no identifier changed in
			// between. Found with no change means drop; found with a change, or not found, means
			// keep.
			if(!(callFoundUpstream && !identifierValuesChanged)) {
				rval.add(processName);
			}
			

		}
		
		return rval;
	}



	/**
	 * Returns the incoming flag untouched when no call was found or the identifier check is
	 * disabled. No paths between the nodes counts as unchanged, so the call is pruned.
	 */
	private boolean checkIdenitifierChanges(String currentNodeId,
			String processName, boolean callFoundUpstream,
			boolean identifierValuesChanged,
			IBNode upstreamNode) throws ApplicationException {
		if(callFoundUpstream && !skipIdenitifierOptimization) {
			
			// check each node on the paths between the upstream call and the current node for a change in identifier value
			
			List inbetweenNodes = this.findNodesIdsBetween(upstreamNode.getNodeID(),currentNodeId);

			if(inbetweenNodes == null || inbetweenNodes.size() == 0) {
				return false;
			}
		
			ProcessDO process = this.helper.loadProcessByName(processName, this.sid);
			List processIdentifiers = identifierNamesFromVariables(process.getInputVariableList());

			// findPaths yields a list of paths, and this walks every node on every path.
			Iterator inbetweenNodeIds = new FlatteningListIterator(inbetweenNodes);
			while(inbetweenNodeIds.hasNext() && !identifierValuesChanged) {
				
				String inbetweenNodeId = (String)inbetweenNodeIds.next();
				IBNode node = this.flow.getNodeLocal(inbetweenNodeId);
				
				// Only process and subdiagram nodes have their outputs compared against the
				// process identifiers.
				if(!(node instanceof IBProcessNode || node instanceof com.ralnoro.analytics.crm.flow.inbound.SubDiagramNode)) {
					continue;
				}
				
				List nodeOutputIdentifiers = identifierNamesFromVariables(node.getNodeOutputVars());
				// A fresh copy is needed each time because retainAll empties the set in place.
				Set identifiers = new HashSet(processIdentifiers);
				identifiers.retainAll(nodeOutputIdentifiers);
				// Any shared identifier name counts as a change. For example, inputs {custId,
				// region} and node outputs {region} leave {region}, so the call is kept.
				identifierValuesChanged = identifiers.size() > 0;
				
			}
		}
		
		return identifierValuesChanged;
	}



	/**
	 * This is an exact, case-sensitive name match. A true flag passed in is returned without
	 * scanning.
	 */
	private boolean searchUpstreamCalls(String processName,
			boolean callFoundUpstream, List implicitCallsForNode) {
		Iterator implicitCallsUpstream = implicitCallsForNode.iterator();
		while(implicitCallsUpstream.hasNext() && !callFoundUpstream) {
			String upstreamProcessName = (String)implicitCallsUpstream.next();
			callFoundUpstream = processName.equals(upstreamProcessName);
		}
		return callFoundUpstream;
	}
	



	/**
	 * A null list gives an empty result. Variables with no identifier are left out.
	 */
	private List identifierNamesFromVariables(List variables)  {
		
		List rval = new ArrayList();
		if(variables == null) {
			return rval;
		}
		Iterator vars = variables.iterator();
		while(vars.hasNext()) {
			IBVariableDO var = (IBVariableDO)vars.next();
			if(var.getIdentifier() == null) {
				continue;
			}
			rval.add(var.getIdentifier().getName());
		}
		
		return rval;
	}
	
	/**
	 * ancestors is scratch state for findPaths, and paths receives each route from the from node
	 * to toNodeId.
	 */
	private List findNodesIdsBetween(String fromNodeId,String toNodeId) throws ApplicationException {
		List ancestors = new ArrayList(); // ancestor list of ancestors
		List paths = new ArrayList(); // final paths that we will output at the end - list of 'pathways'
		IBNode fromNode = this.flow.getNodeLocal(fromNodeId);
		// A from id that is not in the flow returns null, which the caller treats as no nodes in
		// between.
		if(fromNode == null || fromNode.getNodeID() == toNodeId) { // safety check if we have garbage nodeIDs
			return null;
		}
		this.flow.findPaths(fromNode.getNodeDO(),paths,ancestors,toNodeId);
		return paths;
	}
	

}
