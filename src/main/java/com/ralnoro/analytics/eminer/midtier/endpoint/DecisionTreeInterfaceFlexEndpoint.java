/*
 * Forwards decision-tree operations to a single DecisionTreeInterface, and ties each call to a
 * stateful server session named by interfaceId. Every method runs the same sequence. It registers
 * the id with StatefulServiceIdHolder and looks up the URI string that
 * DecisionTreeServiceInterfaceFlexEndpoint stored in the session under that id. When a URI is
 * found it pins StickyRandomPolicy to it, then calls the matching service method with the
 * remaining arguments, and clears the id in a finally block. Callers must pass an id returned by
 * getDecisionTreeService, and setService must run before any operation.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeFlexInterface;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.net.URI;

/**
 * Each method takes interfaceId in front of the DecisionTreeInterface method's own arguments.
 * Return values and DecisionTreeExceptionHolder pass through unchanged.
 */
public class DecisionTreeInterfaceFlexEndpoint implements 
	DecisionTreeFlexInterface 
{
	/**
	 * Null until setService runs, so an operation called before injection fails with a
	 * NullPointerException once its URI step succeeds.
	 */
	private DecisionTreeInterface service;

	/**
	 * Replaces the delegate for all later calls, whichever interfaceId they carry.
	 */
	public void setService(DecisionTreeInterface service) {
		this.service = service;
	}

	/**
	 * Unlike the other operations it declares no DecisionTreeExceptionHolder, so only unchecked
	 * exceptions can leave it, such as the one raised for a malformed stored URI.
	 */
	public void initService(String interfaceId, String workspaceName) {
		// Set first so the id is in place before routing and before the service call. The matching
		// clear in finally runs whatever happens after this point.
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		// A null entry means no server was remembered for this id, for example when
		// getDecisionTreeService had no random choice to store. Routing is then left to the
		// policy, and the call still goes ahead.
		if (uriStr != null)
		try
		{
			// A stored string that breaks URI syntax, for example one with an unescaped space,
			// throws URISyntaxException here.
			URI uri = new URI(uriStr);
			// Reached only for a string that parsed, so the policy never receives a partial
			// target.
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			// Wraps the checked exception so the signature stays unchanged. The service is then
			// never called, but the finally block still clears the id.
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		// Runs only after the id and any selection target are in place, so it sees both.
		service.initService(workspaceName);
		} finally {
			// Clearing in finally rather than after the call keeps the id from staying set when
			// routing or the service throws.
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Routes the same way as initService. The DecisionTreeStatus is returned as the service gives
	 * it, and a DecisionTreeExceptionHolder from the service propagates after the id is cleared.
	 */
	public DecisionTreeStatus init(String interfaceId, DecisionTreePath decisionTreePath) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus result = service.init(decisionTreePath);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Takes no argument besides the id, so which properties come back depends only on the session
	 * the id routes to.
	 */
	public TreePropertiesDTO getTreePropertiesDTO(String interfaceId) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreePropertiesDTO result = service.getTreePropertiesDTO();
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Passes treePropertiesDTO through without inspecting it, so a null value reaches the service
	 * unchanged.
	 */
	public void setTreePropertiesDTO(String interfaceId, TreePropertiesDTO treePropertiesDTO) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		service.setTreePropertiesDTO(treePropertiesDTO);
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Nothing is cached here, so each call makes a fresh service call for the routed session.
	 */
	public TreeModelDTO getTreeModelDTO(String interfaceId) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.getTreeModelDTO();
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards treeModelDTO without inspecting it. Only the service decides what replacing the
	 * model means.
	 */
	public void setTreeModelDTO(String interfaceId, TreeModelDTO treeModelDTO) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		service.setTreeModelDTO(treeModelDTO);
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards treeDataset as given and returns the model the service produces from it.
	 */
	public TreeModelDTO loadTree(String interfaceId, String treeDataset) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.loadTree(treeDataset);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Only the id selects which session is restarted, because no other argument is sent.
	 */
	public void restart(String interfaceId) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		service.restart();
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * The id is cleared afterwards, but this method leaves the session entry holding the URI in
	 * place. A later call with the same id would still be routed to that server.
	 */
	public void dispose(String interfaceId) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		service.dispose();
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Same flow as dispose, and it also leaves the stored URI entry for this id in place.
	 */
	public void close(String interfaceId) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		service.close();
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards libref and treeDataset in the same order the service expects and returns nothing.
	 */
	public void saveTree(String interfaceId, String libref, String treeDataset) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		service.saveTree(libref, treeDataset);
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Returns the model from the service with no further handling.
	 */
	public TreeModelDTO saveSubtree(String interfaceId) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.saveSubtree();
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards treeNodeID with no range check, so negative or unknown node ids reach the service.
	 */
	public TreeModelDTO train(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.train(treeNodeID);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards the node id and the variable name unchanged and returns the model the service
	 * builds after the split.
	 */
	public TreeModelDTO splitWithVariable(String interfaceId, int treeNodeID, String splitVariableName) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.splitWithVariable(treeNodeID, splitVariableName);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards the three lists in the order modes, cutoffs, values. Nothing here checks that their
	 * sizes match or that any of them is non-null.
	 */
	public TreeModelDTO splitWithRule(String interfaceId, int treeNodeID, String splitVariableName, IntegerArrayList modes, DoubleArrayList cutoffs, StringArrayList values) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.splitWithRule(treeNodeID, splitVariableName, modes, cutoffs, values);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * For a given id, copyDescendants and pasteDescendants look up the same stored URI. A copy
	 * followed by a paste with the same interfaceId therefore reaches the same server instance
	 * when a URI was stored.
	 */
	public TreeModelDTO copyDescendants(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.copyDescendants(treeNodeID);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Pastes on the routed session, which is the one a previous copyDescendants with this
	 * interfaceId was sent to.
	 */
	public TreeModelDTO pasteDescendants(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.pasteDescendants(treeNodeID);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards treeNodeID unchecked and returns the model the service reports after pruning.
	 */
	public TreeModelDTO prune(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.prune(treeNodeID);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards numberOfTerminalNodes unchecked, so zero or negative counts are left to the service
	 * to handle.
	 */
	public TreeModelDTO subtreeSequence(String interfaceId, int numberOfTerminalNodes) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.subtreeSequence(numberOfTerminalNodes);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Returns the service's StringArrayList as is for the given node and variable.
	 */
	public StringArrayList getCharacterVariableValues(String interfaceId, int treeNodeID, String variableName) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		StringArrayList result = service.getCharacterVariableValues(treeNodeID, variableName);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards the node id and variable name unchanged and returns the model the service produces.
	 */
	public TreeModelDTO useTarget(String interfaceId, int treeNodeID, String variableName) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.useTarget(treeNodeID, variableName);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Drops interfaceId and forwards the five remaining arguments to the service in their original
	 * order.
	 */
	public TreeModelDTO pasteSavedTree(String interfaceId, String cacheLibnameStatement, String libref, String dataSet, int treeNodeID, int numberOfLeaves) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		TreeModelDTO result = service.pasteSavedTree(cacheLibnameStatement, libref, dataSet, treeNodeID, numberOfLeaves);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Returns a primitive boolean, so the service's answer comes back with no wrapping.
	 */
	public boolean isLeafNode(String interfaceId, int treeNodeID) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		boolean result = service.isLeafNode(treeNodeID);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Fetches the log lines from the routed session. A different id would reach a different
	 * session's log.
	 */
	public LinesResponseType getSASLog(String interfaceId) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		LinesResponseType result = service.getSASLog();
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Same routing as getSASLog, but it returns the session's output lines instead.
	 */
	public LinesResponseType getSASOutput(String interfaceId) throws DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(interfaceId);
		try {
		// route the call to the server instance remembered for this id
		String uriStr = (String)SessionUtils.getObjectFromSession(interfaceId);
		if (uriStr != null)
		try
		{
			URI uri = new URI(uriStr);
			StickyRandomPolicy.setSelectionTarget(uri);
		}
		catch (java.net.URISyntaxException x)
		{
			throw new RuntimeException("Syntax error in URI: " + uriStr, x);
		}		
		LinesResponseType result = service.getSASOutput();
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

}
