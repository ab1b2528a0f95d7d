package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.digraph.Digraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Orders the clipboard entries that are valid to paste by the depth of their precedents,
 * and rejects the paste if the precedence graph of those entries contains a loop.
 */
public class CINodePasteSortBuffer {

	private Map<String, CINodeClipboardEntry> _validNodeEntryMap = null;	
	private Map<String, Integer> _maxLevelMap = null;
	private List<CINodeClipboardEntry> _validNodesOrderedList = new ArrayList<CINodeClipboardEntry> ();
	private List<List<CINodeClipboardEntry>> _orderedNodesByDepth = new ArrayList<List<CINodeClipboardEntry>>();
	
	public CINodePasteSortBuffer(List<CINodeClipboardEntry> nodeEntries)
		throws ApplicationException
	{
		// Sized so n entries stay under the default 0.75 load factor; 6 entries ask for 9 slots.
		_validNodeEntryMap = new HashMap<String, CINodeClipboardEntry>(4 * nodeEntries.size() / 3 + 1);

		// only entries which are valid to paste are kept; precedents of other entries are not taken into account
		for (CINodeClipboardEntry nodeEntry : nodeEntries) {
			if (nodeEntry.isValidToPaste()) {
				_validNodesOrderedList.add(nodeEntry);
				_validNodeEntryMap.put(nodeEntry.getNodeID(), nodeEntry);
			}
		}
		nodeEntries = null;
		
		 // make sure there isn't a loop involved		 
		orderNodes();
		initializeOrderedNodesByDepth();
	}
	
	/**
	 * Build the precedence graph of the valid entries and compute the maximum depth of each node.
	 * @throws ApplicationException if the precedence graph contains a loop
	 */
	private void orderNodes()
		throws ApplicationException
	{
		Digraph precGraph = new Digraph();
		
		for (Map.Entry<String, CINodeClipboardEntry> mapEntry : _validNodeEntryMap.entrySet()) {
			String nodeId = mapEntry.getKey();			
			CINodeClipboardEntry nodeEntry = mapEntry.getValue();
			
			precGraph.addNode(nodeId);
			List<CINodeID> precCINodeIds = nodeEntry.getNodePrecedentList();
			for (CINodeID precCINodeId : precCINodeIds) {
				// Arcs run from precedent to dependent and only between entries being pasted;
				// precedents outside the paste set affect neither the order nor the loop check.
				if (_validNodeEntryMap.get(precCINodeId.getUuid()) != null)
					precGraph.addArc(precCINodeId.getUuid(), nodeId);
			}	
		}
		 try {
			 _maxLevelMap = precGraph.computeMaxDepthMap();
		 }
		 catch (Exception e) {
			 // A loop is recognised only by this exact message text from Digraph.
			 if ("Loop Detected Exception".equals(e.getMessage())) {
				 throw new ApplicationException("There is a loop in the precedence graph of the nodes to be pasted.");
			 }
		 }
		 // Nodes on a loop can be left out of the depth map without any exception, so a depth map
		 // with fewer entries than the valid set is also reported as a loop.
		 if (_maxLevelMap.size() < _validNodeEntryMap.size()) {
			 throw new ApplicationException("There is a loop in the precedence graph of the nodes to be pasted.");
		 }
	}

	/**
	 * Null before depths are computed, -1 when there are no valid entries.
	 */
	private Integer maxDepth() {
		if (_maxLevelMap == null) {
			return null;
		}
		Integer maxDepth = -1;	// we call maxDepth() to get -1 if no valid nodes
		for (Integer aNodeDepth : _maxLevelMap.values()) {
			if (aNodeDepth> maxDepth)
				maxDepth = aNodeDepth;
		}
		return maxDepth;
	}

	
	private void initializeOrderedNodesByDepth() {
		// order the nodes in _validNodesOrderedList by maxDepth
		Integer maxDepth = maxDepth();
		if (maxDepth == null || maxDepth < 0) {
			return;
		}
		// One bucket per depth from 0 to maxDepth inclusive; depths {0, 2} give three lists, the
		// middle one empty.
		for (int i = 0; i <= maxDepth; i++) {
			_orderedNodesByDepth.add(new LinkedList<CINodeClipboardEntry> ());			
		}
		
		// Walking the original list keeps clipboard order among entries of equal depth. Two valid
		// entries with the same ID both land at that ID's depth.
		for (CINodeClipboardEntry clipboardEntry : _validNodesOrderedList) {
			Integer level = _maxLevelMap.get(clipboardEntry.getNodeID());						
			List<CINodeClipboardEntry> orderedNodesAtDepth = _orderedNodesByDepth.get(level);
			orderedNodesAtDepth.add(clipboardEntry);
		}
	}
	
	/**
	 * An out-of-range level gives an empty list and a negative level throws. The result is always
	 * a copy.
	 */
	public List<CINodeClipboardEntry> getNodeEntriesAtLevel(int lev) {
		List<CINodeClipboardEntry> nodeEntryList = new LinkedList<CINodeClipboardEntry>();
		if (lev < _orderedNodesByDepth.size()) {
			nodeEntryList = new LinkedList<CINodeClipboardEntry> (_orderedNodesByDepth.get(lev));
		}
		return nodeEntryList;
	}

	
	/**
	 * Get the clipboard entries to paste, ordered by depth so that precedents come before the entries depending on them.
	 * @return a List of clipboard entries ordered by depth
	 */
	public List<CINodeClipboardEntry> getOrderedNodeEntries() {	
		List<CINodeClipboardEntry> orderedNodeEntryList = new ArrayList<CINodeClipboardEntry> ();
		int maxDepth = _orderedNodesByDepth.size() - 1;
		
		// go in depth-based order, so objects with precedents come after their precedents
		for (int lev = 0; lev <= maxDepth; lev++) {
			orderedNodeEntryList.addAll(getNodeEntriesAtLevel(lev));
		}
		return orderedNodeEntryList;
	}

	/**
	 * Remove abandoned cells and entries that were not pasted from the list of nodes to paste
	 * @param banishedCellList the cells which are abandoned
	 * @param copy2pasteNodeMap the map from the copied node id to the pasted node
	 * @return this buffer if nothing was removed, a new buffer with the remaining entries otherwise, or null if none remain
	 */
	public CINodePasteSortBuffer removeUnpastedNodes(List<CINodeID> banishedCellList, Map<String, CINode> copy2pasteNodeMap)
		throws ApplicationException
	{
		if (getOrderedNodeEntries() == null) {
			return this;
		}
		// Create a new list of entries if any have been taken out
		List<CINodeClipboardEntry> pastedNodes = null;
		boolean hasAbandonedCells = false;
		for (CINodeClipboardEntry ciNodeClipboardEntry : getOrderedNodeEntries()) {
			if (CIFlow.isAbandonedCell(ciNodeClipboardEntry, banishedCellList)) {					
				hasAbandonedCells = true;
			}
			else {
				// Remove any target cells that were not pasted
				CINode pastedCINode = copy2pasteNodeMap.get(ciNodeClipboardEntry.getNodeID());
				if (pastedCINode == null) {
					hasAbandonedCells = true;
					continue;
				}								
								
				if (pastedNodes == null) {
					pastedNodes = new ArrayList<CINodeClipboardEntry> ();
				}
				pastedNodes.add(ciNodeClipboardEntry);
			}
		}
		
		// Null when no entry survives; callers must handle it.
		if (pastedNodes == null) {
			return null;
		}
		// The new buffer reruns the validity filter, the loop check and the depth computation
		// without the removed entries.
		if (hasAbandonedCells) {
			return new CINodePasteSortBuffer (pastedNodes);
		}
		return this;
	}

	public CINodeClipboardEntry getValidClipboardEntry(String nodeId) {
		return _validNodeEntryMap.get(nodeId);
	}
	
}
