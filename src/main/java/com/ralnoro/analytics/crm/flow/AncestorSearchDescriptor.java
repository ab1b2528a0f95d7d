package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 
 * The AncestorSearchDescriptor maintains the current state for the 
 * recursive search for all ancestors of a given node.  It needs to 
 * maintain the two data structures for the current state.
 */
public class AncestorSearchDescriptor {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both collections are created only on the first non-null add, so the getters return null
	 * until then.
	 */
	private HashSet<String> _visitedNodes;
	private List<NodeDataDO> _nodeDataDOList;
	
	/**
	 * 
	 * @return HashSet<String> returns a hash set
	 * 			with the node ids that have been visited while
	 * 			walking the tree.
	 */
	public HashSet<String> getVisitedNodes(){
		// Returns the live set, not a copy, so changes made by callers affect this descriptor.
		return _visitedNodes;
	}
	
	/**
	 * 
	 * @return List<NodeDataDO> returns the list of NodeDataDOs
	 * 			that have been collected while walking the tree
	 */
	public List<NodeDataDO> getNodeDataDOList(){
		return _nodeDataDOList;
	}
	
	
	/**
	 * 
	 * @param String nodeID adds the given node id to the
	 * 			visited nodes set
	 */
	public void addNodeIDToVisited(String nodeID){
		if (nodeID != null){
			if (_visitedNodes == null){
				_visitedNodes = new HashSet<String>();
			}
			_visitedNodes.add(nodeID);
		}
	}
	
	/**
	 * 
	 * @param String nodeID checks the visited nodes set
	 * 			to see if the node id has already been visited
	 * @return boolean true if the given nodeID has been visited
	 * 			false otherwise
	 * 
	 */
	public boolean isVisited(String nodeID){
		boolean visited = false;
		// Returns false when nothing has been visited yet or when nodeID is null.
		if (_visitedNodes != null && nodeID != null){
			visited = _visitedNodes.contains(nodeID);
		}
		return visited;
	}
	
	/**
	 * 
	 * @param NodeDataDO nddo adds the given NodeDataDO to the 
	 * 			node data do list maintained by this ancestor
	 * 			search descriptor
	 * 	
	 */
	public void addNodeDataDO(NodeDataDO nddo){
		if (nddo != null) {
			if (_nodeDataDOList == null){
				_nodeDataDOList = new ArrayList<NodeDataDO>();
			}
			
			_nodeDataDOList.add(nddo);
		}
	}
	
	/**
	 * 
	 * @param AncestorSearchDescriptor asd takes the given descriptor's
	 * 			collections and appends them to this
	 * 			search descriptor
	 */
	public void append(AncestorSearchDescriptor asd){
		// asd must not be null. If this side has no collection yet, it takes asd's collection by
		// reference, so later adds through either descriptor affect both. The visited set drops
		// duplicate ids; the node list keeps them.
		if (_visitedNodes != null) {
			if (asd.getVisitedNodes() != null) {
				_visitedNodes.addAll(asd.getVisitedNodes());
			}
		} else {
			if (asd.getVisitedNodes() != null) {
				_visitedNodes = asd.getVisitedNodes();
			}
		}
		
		if (_nodeDataDOList != null) {
			if (asd.getNodeDataDOList() != null){
				_nodeDataDOList.addAll(asd.getNodeDataDOList());
			}
		} else {
			if (asd.getNodeDataDOList() != null) {
				_nodeDataDOList = asd.getNodeDataDOList();
			}
		}
	}
}
