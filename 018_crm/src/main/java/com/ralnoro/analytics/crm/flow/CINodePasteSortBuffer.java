package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.digraph.Digraph;
import com.ralnoro.analytics.crm.util.digraph.LoopPath;
import com.ralnoro.analytics.crm.util.digraph.PathIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders clipboard entries for pasting so each node follows every pasted predecessor. A node's
 * level is its greatest index along any precedence path from a root, and entries are returned
 * level by level.
 */
public class CINodePasteSortBuffer {
	private Map<String, CINodeClipboardEntry> _validNodeEntryMap = null;
	private Map<String, Integer> _maxLevelMap = null;
	private int _maxDepth = 0;
	
	public CINodePasteSortBuffer(List<CINodeClipboardEntry> nodeEntries )  throws ApplicationException {
		
		// Keep only the entries that are valid to paste, keyed by node id
		_validNodeEntryMap = new HashMap<String, CINodeClipboardEntry>( 4*nodeEntries.size()/3+1);
		for ( CINodeClipboardEntry nodeEntry : nodeEntries ) 
			if ( nodeEntry.isValidToPaste() )
				_validNodeEntryMap.put(nodeEntry.getNodeID(), nodeEntry);
		nodeEntries = null;
		
		orderNodes();
	}

	private void orderNodes() throws ApplicationException {

		// Create a precedent digraph of the valid nodes to paste.
		Digraph precGraph = new Digraph();
		for ( Map.Entry<String, CINodeClipboardEntry> mapEntry : _validNodeEntryMap.entrySet() ) {
			String nodeId = mapEntry.getKey();
			CINodeClipboardEntry nodeEntry =  mapEntry.getValue();
			precGraph.addNode(nodeId);
			List<CINodeID> precCINodeIds = nodeEntry.getNodePrecedentList();
			// Arcs are added only when both ends are being pasted. A node whose precedents are all
			// outside the paste set becomes a root.
			for ( CINodeID precCINodeId : precCINodeIds ) 
				if (_validNodeEntryMap.get(precCINodeId.getUuid()) != null)
					precGraph.addArc(precCINodeId.getUuid(), nodeId);
		}
		
		// Get the roots of the precedent graph by looking for nodes with no precedents (roots).
		Set<String> topNodeIdSet = precGraph.getAllRoots();
		
		// Go through each topRoot end create the various path iterators.  These path iterators are then
		// used to filter down to the deepest precedence path. This may result in a node
		// being visited more than one time when processing the top roots, so each node
		// keeps the maximum level found.
		
		_maxLevelMap = new HashMap<String, Integer>(4*_validNodeEntryMap.size()/3+1); // Initial capacity depends on the number of valid nodes
		_maxDepth = 0;
		for ( String topNode :  topNodeIdSet ) {
			_maxLevelMap.put(topNode, 0);
			PathIterator iter = precGraph.getMaxPathIterator(topNode);
			while (iter.hasNext()) {
				List<String> path = iter.next();
				
				// Check if there is a loop on this path
				LoopPath loopPath = new LoopPath(path);
				if ( loopPath.size() > 0 )
					throw new ApplicationException("There is a loop in the precedence graph of the nodes to be pasted.");
				
				// Iterate through the path and update the nodes
				for ( int i = 0; i < path.size(); i++ ) {
					String aPathNode = path.get(i);
					Integer oldLevel = _maxLevelMap.get(aPathNode);
					Integer newLevel;
					// The level is the index on the path, e.g. A→B→C gives B 1 and C 2. If B is
					// also reached at index 3 on a longer path, it keeps 3.
					if ( oldLevel == null )
						newLevel = new Integer(i);
					else 
						newLevel = Math.max(oldLevel, new Integer(i));
					_maxLevelMap.put( aPathNode, newLevel);
					_maxDepth = Math.max(_maxDepth, newLevel);
				}
			}
		}
		
		// Nodes on a cycle with no root are never reached. For example, A and B preceding each
		// other leave two entries without a level.
		if ( _maxLevelMap.size() < _validNodeEntryMap.size() )
			throw new ApplicationException("There is a loop in the precedence graph of the nodes to be pasted.");
	}
	
	/**
	 * Within one level, order follows HashMap iteration and is unspecified.
	 */
	public List<CINodeClipboardEntry> getNodeEntriesAtLevel( int lev ) {
		List<CINodeClipboardEntry> levelNodeEntries = new ArrayList<CINodeClipboardEntry>();
		for ( Map.Entry<String, Integer> mapEntry : _maxLevelMap.entrySet() ) {
			String nodeId = mapEntry.getKey();
			int nodeLevel = mapEntry.getValue();
			if ( nodeLevel == lev ) {
				CINodeClipboardEntry levelNodeEntry = _validNodeEntryMap.get(nodeId);
				if (levelNodeEntry != null)
					levelNodeEntries.add(_validNodeEntryMap.get(nodeId));
			}
		}
		return levelNodeEntries;
	}
	
	
	/**
	 * Never returns null. The result is empty when no entry was valid to paste.
	 */
	public List<CINodeClipboardEntry>getOrderedNodeEntries() {
			List<CINodeClipboardEntry> orderedNodeEntryList = new ArrayList<CINodeClipboardEntry>();
			
			// Collect the entries level by level, starting at the top level.
			for ( int lev = 0; lev <= _maxDepth; lev++ )
				orderedNodeEntryList.addAll(getNodeEntriesAtLevel(lev));
			
			return orderedNodeEntryList;
	}
	
	/**
	 * Builds a new pasteSortBuffer from the nodes in this pasteSortBuffer that
	 * are not in the banishedCellList and have a pasted instance.
	 * 
	 * @param banishedCellList
	 * @param copy2pasteNodeMap
	 * @return the new pasteSortBuffer, or null if no node was pasted
	 * @throws ApplicationException
	 */
	public CINodePasteSortBuffer removeUnpastedNodes(
			List<CINodeID> banishedCellList, 
			Map<String, CINode> copy2pasteNodeMap) throws ApplicationException {
		
		// If there are no ordered entries then just return this pasteSortBuffer.
		if ( getOrderedNodeEntries() == null )
			return this;
		
		// For each entry in this pasteSortBuffer determine if it should be added to
		// a new pasteSortBuffer.
		List<CINodeClipboardEntry> pastedNodes = null;
		// Filtering keeps the level order. The new buffer recomputes levels from the surviving
		// entries only, so precedence that ran through a removed node no longer applies.
		for ( CINodeClipboardEntry ciNodeClipboardEntry : getOrderedNodeEntries() ) {
			// If the node is in the banishedCellList, then it will not be in the new
			// pasteSortBuffer.
			if ( CIFlow.isAbandonedCell(ciNodeClipboardEntry, banishedCellList) )
				continue;
			
			// Get the pasted copy of the ciNodeClipboardEntry node
			CINode pastedCINode = copy2pasteNodeMap.get(ciNodeClipboardEntry.getNodeID());

			// Skip nodes without a pasted instance.
			if ( pastedCINode == null ) {
				continue;
			}				
			
			// If we've gotten this far then we have the pasted node, 
			// we've checked that the node which was copied is not a banished cell
			// hence we know that the pasted node is not a banished cell either.
			
			// If not already created, create a new list of pastedNodes
			if (pastedNodes == null) 
				pastedNodes = new ArrayList<CINodeClipboardEntry>();
			pastedNodes.add(ciNodeClipboardEntry);			
		}
		
		// If no pasted nodes, then return null.
		if (pastedNodes == null)
			return null;
		
		// Otherwise return a pastedSortBuffer whose ordered nodes are the nodes that will
		// be pasted.
		return new CINodePasteSortBuffer(pastedNodes);
	}
	
	/**
	 * Returns null for ids that were not valid to paste.
	 */
	public CINodeClipboardEntry getValidClipboardEntry( String nodeId ) {
		return _validNodeEntryMap.get(nodeId);
	}
}
