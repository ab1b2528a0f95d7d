/*
 * Models one node in a graph of runtime flow nodes that is linked in both directions. Each node
 * keeps a list of predecessors and a list of successors, and each element is a single-entry map
 * from a link name to the neighbouring node. The insert methods splice a new node in by rewriting
 * the neighbours' lists through changeLink, which swaps one node for another but keeps the link
 * name. changeLink also returns the reverse links that the new node should receive. The add and
 * remove methods edit only the receiving node's own list, so callers must keep both directions in
 * step. getFirstLinkages and getLastLinkages walk the links recursively to the start and end
 * nodes.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RunTimeNodeLinkage {
	private String _nodeName;
	private String _nodeDisplayName;
	private String _endNodeName;
	private String _endNodeDisplayName;
	/**
	 * Both lists stay null until the first add, and the iterator methods return null in that case.
	 */
	private List _previous = null;
	private List _next = null;
	/**
	 * This is compared in outputLinkage; the shown code never sets it, so it stays the empty
	 * string.
	 */
	private String outputID = "";
	
	public RunTimeNodeLinkage(String nodeName, String nodeDisplayName) {
		_nodeName = nodeName;
		_nodeDisplayName = nodeDisplayName;
	}
	
	public String getNodeName() {
		return _nodeName;
	}
	
	public void setNodeName(String nodeName) {
		_nodeName = nodeName;
	}
	
	public String getNodeDisplayName() {
		return _nodeDisplayName;
	}
	
	public void setNodeDisplayName(String nodeDisplayName) {
		_nodeDisplayName = nodeDisplayName;
	}

	public String getEndNodeName() {
		return _endNodeName;
	}
	
	public void setEndNodeName(String endNodeName) {
		_endNodeName = endNodeName;
	}
	
	public String getEndNodeDisplayName() {
		return _endNodeDisplayName;
	}
	
	public void setEndNodeDisplayName(String endNodeDisplayName) {
		_endNodeDisplayName = endNodeDisplayName;
	}
	
	/**
	 * Returns null rather than an empty iterator when no previous link was ever added, so loops
	 * must test iter != null, as the ones below do.
	 */
	public Iterator previousIterator() {
		Iterator prevIter = null;
		if (_previous != null) {
			prevIter = _previous.iterator();
		}
		return prevIter;
	}
	
	public Iterator nextIterator() {
		Iterator nextIter = null;
		if (_next != null) {
			nextIter = _next.iterator();
		}
		return nextIter;
	}

	/**
	 * newNode must be a single-entry map {linkName: node}. For example, with A->B over link x and
	 * a call B.insertBeforeNode({y:N}): A's next becomes {x:N}, N gains previous {x:A} and next
	 * {y:B}, and B's previous becomes [{y:N}].
	 */
	public void insertBeforeNode(Map newNode) throws ApplicationException {
		if (newNode == null) {
			throw new ApplicationException("Attempt to insert a null linkage node.");
		}

		List changedLinks = new ArrayList();
		RunTimeNodeLinkage newRTNL = getRTNLFromMap(newNode);
		String newLinkName = getLinkNameFromMap(newNode);
		for (Iterator iter = previousIterator(); iter != null && iter.hasNext();) {
			Map prevLinkageMap = (Map) iter.next();
			RunTimeNodeLinkage prevRTNL = getRTNLFromMap(prevLinkageMap);
			// Called on each predecessor, this replaces that predecessor's next links that point
			// to this node with newRTNL. It returns {linkName: predecessor} maps, which become
			// newRTNL's previous links.
			changedLinks.addAll(prevRTNL.changeNextLink(newRTNL, this));
		}
		// changeNextLink may return links updated with the link name from this node. Set
		// the proper link name.
		newRTNL.addPreviousLinks(changedLinks);
		newRTNL.addNextLink(newLinkName, this);
		List newPrevLinks = new ArrayList();
		newPrevLinks.add(newNode);
		// This discards every earlier previous link, so the new node becomes this node's only
		// predecessor.
		setPrevious(newPrevLinks);
	}

	/**
	 * Insert newNode between current node and priorNode.
	 * @param newNode
	 * @param priorNode
	 * @return A flag indicating whether or not the insert was successful.
	 * @throws ApplicationException
	 */
	public boolean insertBetweenNodes(Map newNode, RunTimeNodeLinkage priorNode) throws ApplicationException {
		// Unlike insertBeforeNode, only the link to priorNode is rewired. Other predecessors stay,
		// and the result is false when priorNode is not a predecessor or nothing was replaced.
		boolean insertSuccess = false;
		if (newNode == null) {
			throw new ApplicationException("Attempt to insert a null linkage node (newNode).");
		}

		if (priorNode == null) {
			throw new ApplicationException("Attempt between current linkage node and a null linkage node (priorNode).");
		}

		List changedLinks = null;
		RunTimeNodeLinkage newRTNL = getRTNLFromMap(newNode);
		String newLinkName = getLinkNameFromMap(newNode);
		boolean foundPriorNode = false;
		
		// The loop stops at the first previous link whose node equals priorNode.
		for (Iterator iter = previousIterator(); iter != null && iter.hasNext() && !foundPriorNode;) {
			Map prevLinkageMap = (Map) iter.next();
			RunTimeNodeLinkage prevRTNL = getRTNLFromMap(prevLinkageMap);
			if (prevRTNL.equals(priorNode)) {
				changedLinks = prevRTNL.changeNextLink(newRTNL, this);
				foundPriorNode = true;
			}
		}
		if (foundPriorNode) {
			// changeNextLink may return links updated with the link name from this node.
			// Set the proper link name.
			newRTNL.addPreviousLinks(changedLinks);
			newRTNL.addNextLink(newLinkName, this);
			// The replaced entry in this node's previous list keeps priorNode's link name. For
			// example, previous [{x:A},{z:C}] with prior A becomes [{x:N},{z:C}].
			changedLinks = changePreviousLink(newRTNL, priorNode);
			 if (changedLinks != null && changedLinks.size() > 0) {
				 insertSuccess = true;
			}
		}
		return insertSuccess;
	}

	public List changeNextLink(RunTimeNodeLinkage newRTNL, RunTimeNodeLinkage oldRTNL) throws ApplicationException {
		List nextLinkages = getNext();
		return changeLink(nextLinkages, newRTNL, oldRTNL);
	}
	
	public List changePreviousLink(RunTimeNodeLinkage newRTNL, RunTimeNodeLinkage oldRTNL) throws ApplicationException {
		List prevLinkages = getPrevious();
		return changeLink(prevLinkages, newRTNL, oldRTNL);
	}

	/**
	 * Every entry whose node equals oldRTNL has its node replaced in place, keeping the key. For
	 * each replacement it returns {linkName: this}, where this is the node that owns the edited
	 * list.
	 */
	public List changeLink(List linkagesList, RunTimeNodeLinkage newRTNL, RunTimeNodeLinkage oldRTNL) throws ApplicationException {
		List changedList = new ArrayList();
		Iterator it = linkagesList.iterator();
		while (it.hasNext()) {
			Map linkageMap = (Map) it.next();
			List linkNameList = new ArrayList(linkageMap.keySet());
			// Any entry that is not a single-entry map throws, even one that does not match.
			// Entries already replaced earlier in the loop stay changed.
			if (linkNameList.size() != 1) {
				throw new ApplicationException("Map should contain one RunTimeNodeLinkage object.");
			} else {
				String linkName = (String) linkNameList.get(0);
				RunTimeNodeLinkage rtnl = (RunTimeNodeLinkage) linkageMap.get(linkName);
				if (rtnl.equals(oldRTNL)) {
					linkageMap.put(linkName, newRTNL);
					Map changedMap = new HashMap();
					changedMap.put(linkName, this);
					changedList.add(changedMap);
				}
			}
		}
		return changedList;
		}

	/**
	 * The map must hold exactly one value; an empty or multi-entry map throws
	 * ApplicationException.
	 */
	private RunTimeNodeLinkage getRTNLFromMap(Map map) throws ApplicationException {
		List RTNLList = new ArrayList(map.values());
		RunTimeNodeLinkage RTNL = null;
		if (RTNLList == null || RTNLList.size() != 1) {
			throw new ApplicationException("Map should contain one RunTimeNodeLinkage object.");
		} else {
			RTNL = (RunTimeNodeLinkage) RTNLList.get(0);
		}
		return RTNL;
	}
	
	private String getLinkNameFromMap(Map map) throws ApplicationException {
		List linkNameList = new ArrayList(map.keySet());
		String linkName = null;
		if (linkNameList == null || linkNameList.size() != 1) {
			throw new ApplicationException("Map should contain one RunTimeNodeLinkage object.");
		} else {
			linkName = (String) linkNameList.get(0);
		}
		return linkName;
	}
	
	public boolean addPreviousLink(String nodeID, RunTimeNodeLinkage linkage) {
		Map map = new HashMap();
		map.put(nodeID, linkage);
		return addPreviousLink(map);
	}

	/**
	 * contains relies on Map.equals, so a second map with the same key and node is not added
	 * again. The result is true only if the list grew.
	 */
	public boolean addPreviousLink(Map map) {
		boolean addSuccess = false;
		if (_previous == null) {
			_previous = new ArrayList();
		}
		// This check does not look at link names across entries, so the same node may appear under
		// two different link names.
		if (!_previous.contains(map)) {
			addSuccess = _previous.add(map);
		}
		return addSuccess;
	}

	/**
	 * Returns true if at least one map was added; a null or empty list returns false.
	 */
	public boolean addPreviousLinks(List linkages) {
		boolean addSuccess = false;
		if (linkages != null) {
			for (Iterator iter = linkages.iterator(); iter.hasNext();) {
				if (addPreviousLink((Map) iter.next())) {
					addSuccess = true;
				}
			}
		}
		return addSuccess;
	}

	public boolean addNextLinks(List linkages) {
		boolean addSuccess = false;
		if (linkages != null) {
			for (Iterator iter = linkages.iterator(); iter.hasNext();) {
				if (addNextLink((Map) iter.next())) {
					addSuccess = true;
				}
			}
		}
		return addSuccess;
	}

	public boolean addNextLink(String nodeID, RunTimeNodeLinkage linkage) {
		Map map = new HashMap();
		map.put(nodeID, linkage);
		return addNextLink(map);
	}
	
	public boolean addNextLink(Map map) {
		boolean addSuccess = false;
		if (_next == null) {
			_next = new ArrayList();
		}
		if (!_next.contains(map)) {
			addSuccess = _next.add(map);
		}
		return addSuccess;
	}
	
	public boolean removePreviousLink(RunTimeNodeLinkage linkage) {
		boolean removeSuccess = false;
		if (_previous != null) {
			removeSuccess = removeLink(_previous, linkage);
		}
		return removeSuccess;
	}

	public boolean removeNextLink(RunTimeNodeLinkage linkage) {
		boolean removeSuccess = false;

		if (_next != null) {
			removeSuccess = removeLink(_next, linkage);
		}
		return removeSuccess;
	}

	/**
	 * Removes every map that holds this node, whatever its link name, and the other node's reverse
	 * link is left in place.
	 */
	private boolean removeLink(List links, RunTimeNodeLinkage linkage) {
		boolean removeSuccess = false;
		for (Iterator iter = links.iterator(); iter.hasNext();) {
			if (((Map) iter.next()).containsValue(linkage)) {
				iter.remove();
				removeSuccess = true;
			}
		}
		return removeSuccess;
	}

	/**
	 * Follows previous links recursively to nodes that have no predecessors. The links must form
	 * no cycle, or the recursion does not end. For example, with D<-B<-A and D<-C<-A, calling this
	 * on D gives [A] once.
	 */
	public List getFirstLinkages() {
		List firstLinks = new ArrayList();
		Iterator prevIter = previousIterator();
		// A node with no predecessors is its own first linkage.
		if (prevIter == null || !prevIter.hasNext()) {
			firstLinks.add(this);
		} else {
			while (prevIter.hasNext()) {
				// each previous link is a single-entry map of link name to linkage
				Map prevLinkageMap = (Map) prevIter.next();
				RunTimeNodeLinkage runtimeNodeLink = (RunTimeNodeLinkage) prevLinkageMap.values().iterator().next();
				List newFirstLinks = runtimeNodeLink.getFirstLinkages();
				for (Iterator newIter = newFirstLinks.iterator(); newIter.hasNext();) {
					RunTimeNodeLinkage firstRuntimeNodeLink = (RunTimeNodeLinkage) newIter.next();
					if (!firstLinks.contains(firstRuntimeNodeLink)) {
						firstLinks.add(firstRuntimeNodeLink);
					}
				}
			}
		}
		return firstLinks;
	}
	
	/**
	 * This mirrors getFirstLinkages over next links: it returns each node reachable with no
	 * successors, listed once, and it needs an acyclic chain.
	 */
	public List getLastLinkages() {
		List lastLinks = new ArrayList();
		Iterator nextIter = nextIterator();
		if (nextIter == null || !nextIter.hasNext()) {
			lastLinks.add(this);
		} else {
			while (nextIter.hasNext()) {
				// each next link is a single-entry map of link name to linkage
				Map nextLinkageMap = (Map) nextIter.next();
				RunTimeNodeLinkage runtimeNodeLink = (RunTimeNodeLinkage) nextLinkageMap.values().iterator().next();
				List newLastLinks = runtimeNodeLink.getLastLinkages();
				for (Iterator newIter = newLastLinks.iterator(); newIter.hasNext();) {
					RunTimeNodeLinkage lastRuntimeNodeLink = (RunTimeNodeLinkage) newIter.next();
					if (!lastLinks.contains(lastRuntimeNodeLink)) {
						lastLinks.add(lastRuntimeNodeLink);
					}
				}
			}
		}
		return lastLinks;
	}
	
	private List getNext() {
		return _next;
	}

	private void setNext(List next) {
		_next = next;
	}

	private List getPrevious() {
		return _previous;
	}

	private void setPrevious(List previous) {
		_previous = previous;
	}
	
	/**
	 * Prints this node and its links to standard output, then recurses into each successor. The
	 * walk stops at once when identifier equals outputID.
	 */
	private void outputLinkage(String identifier, int indentLevel) throws ApplicationException {
		if (identifier.equals(outputID)) {
			return;
		}
		
		// Each indent level adds four dots; for example, level 2 prints eight dots before each
		// line.
		char[] indent = new char[indentLevel * 4];
		Arrays.fill(indent, '.');
		
		System.out.println(new String(indent) + "|-------------------------------------------------------|");
		System.out.println(new String(indent) + _nodeName + "/" + _nodeDisplayName);
		System.out.print(new String(indent) + "Previous linkages: ");
		List prev = getPrevious();
		Iterator it = prev.iterator();
		while (it.hasNext()) {
			Map map = (Map) it.next();
			RunTimeNodeLinkage rtnl = getRTNLFromMap(map);
			String linkname = getLinkNameFromMap(map);
			System.out.print("{" + linkname + "/" + rtnl + "} ");
		}
		System.out.println("");
		
		System.out.print(new String(indent) + "Next linkages: ");
		List next = getNext();
		it = next.iterator();
		while (it.hasNext()) {
			Map map = (Map) it.next();
			RunTimeNodeLinkage rtnl = getRTNLFromMap(map);
			String linkname = getLinkNameFromMap(map);
			System.out.print("{" + linkname + "/" + rtnl + "} ");
		}
		System.out.println("");
		
		it = next.iterator();
		while (it.hasNext()) {
			Map map = (Map) it.next();
			RunTimeNodeLinkage rtnl = getRTNLFromMap(map);
			// A successor reached along two paths is printed once for each path.
			rtnl.outputLinkage(identifier, indentLevel + 1);
		}
	}
}
