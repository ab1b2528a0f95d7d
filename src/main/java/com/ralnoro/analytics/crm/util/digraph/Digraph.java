package com.ralnoro.analytics.crm.util.digraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph structure whose nodes are identified by Strings.
 * Loops are allowed.
 */

public class Digraph {

 // message of the exception thrown when a loop is detected
 public static final String LOOP_DETECTED="Loop Detected Exception";

	/**
	 * Maps each node to the set of its children. Every node is a key here and in _invGraphMap,
	 * even with no arcs, so a null lookup means the node is absent.
	 */
	private Map<String, Set<String>> _graphMap = null;
	/**
	 * Maps each node to the set of its parents. It mirrors _graphMap, which lets invert() reverse
	 * every arc by swapping the two.
	 */
	private Map<String, Set<String>> _invGraphMap = null;

	// loop numbers returned by getBidirLoopNumber()
	public static final int ZERO = 0;
	public static final int ONE = 1;
	public static final int MULTIPLE = 2;
	
	/**
	 * Creates an empty Digraph.
	 */
	public Digraph() {
		_graphMap = new HashMap<>();
		_invGraphMap = new HashMap<>();
	}
	
	/**
	 * Creates a "shallow" copy of the supplied Digraph.
	 */
	public Digraph(Digraph dGraph) {
		// Only the outer maps are new. The child and parent Sets are shared with dGraph, so adding
		// or removing an arc between existing nodes changes both graphs, while adding or removing
		// a node changes only this one.
		_graphMap = new HashMap<>(dGraph._graphMap);
		_invGraphMap = new HashMap<>(dGraph._invGraphMap);
	}
	
	/**
	 * Creates a "deep" copy of a Digraph.
	 */
	public Digraph deepCopy() {
		Digraph result = new Digraph();

		result._graphMap = deepMapCopy(_graphMap);
		result._invGraphMap = deepMapCopy(_invGraphMap);

		return result;
	}
	
	/**
	 * Utility method for deepCopy().
	 */
	private static Map<String, Set<String>> deepMapCopy(Map<String, Set<String>> graphMap) {
		Map<String, Set<String>> graphMapCopy = new HashMap<>();
		Iterator<String> i = graphMap.keySet().iterator();
		while (i.hasNext()) {
			String node = i.next();
			// Keys get a new String object while child Strings are shared. This is harmless
			// because Strings are immutable.
			String nodeCopy = new String(node);
			
			Set<String> children = graphMap.get(node);
			// A new child Set per node makes the copy's arcs independent of this graph.
			Set<String> childrenCopy = new HashSet<>();
			Iterator<String> j = children.iterator();
			while (j.hasNext()) {
				String child = j.next();
				childrenCopy.add(child);
			}
			graphMapCopy.put(nodeCopy,childrenCopy);
		}
		
		return graphMapCopy;
	}
	
	/**
	 * Add simple edge between node1 and node2 in digraph
	 * (i.e. connect ends of each edge arc)
	 * @return whether edge was successfully added or not
	 */
	public boolean addEdge(String node1, String node2) {
		// && short-circuits, so the reverse arc is tried only if the first was added. Both fail
		// only on a null node, which leaves the graph unchanged.
		return (addArc(node1,node2) && addArc(node2,node1) );
	}
	
	/**
	 * Add one-directional connection from parent to child nodePath.
	 * @return whether arc was successfully Added or not
	 */
	public boolean addArc(String parent, String child) {
		// The arc goes into _graphMap first and its mirror into _invGraphMap. Both calls fail only
		// on null, so the two maps stay mirrored.
		if (addToGraphMap(_graphMap,parent,child)) {
			return addToGraphMap(_invGraphMap,child,parent);
		}
		return false;
	}
	
	/**
	 * Add pathNode with no arcs
	 */
	public boolean addNode(String node) {
		Set<String> noChildren1 = new HashSet<>();
		Set<String> noChildren2 = new HashSet<>();
		// An existing node keeps all its arcs; false signals it was already there.
		if (_graphMap.get(node) ==null) {
			_graphMap.put(node,noChildren1);
			_invGraphMap.put(node,noChildren2);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Adds child to parent's set and gives child an empty entry if it is new, so both ends of an
	 * arc become nodes. Adding an existing arc changes nothing and still returns true.
	 */
	private boolean addToGraphMap(Map<String, Set<String>> gMap, String parent, String child) {
		if( (parent==null) || (child==null) ) {
			return false;
		}
		// Add child to parent's children
		if (gMap.containsKey(parent))
		{
			Set<String> children = gMap.get(parent);
			children.add(child);
		}
		else
		{
			Set<String> children = new HashSet<>();
			children.add(child);
			gMap.put(parent,children);
		}
		
		// Initialize child with no children if it has none yet
		if( !gMap.containsKey(child)) {
			gMap.put(child,new HashSet<>());
		}
		return true;
	}
	
	/**
	 * Returns true if child is one-directionally accessible from parent
	 * in graph. Otherwise returns false
	 */
	public boolean isChildOf(String child, String parent) {
		// Argument order is child first, then parent. An unknown parent gives false.
		Set<String> children = getChildren(parent);
		if(children==null) return false;
		return children.contains(child);
	}
	
	
	/**
	 * Returns a Set of all children of node, returning 
	 * null if node is not in the digraph. Note that this is a copy
	 * of the actual children in digraph, so adding or removing
	 * values will have no effect on the original graph.
	 */
	public Set<String> getChildren(String node) {
		Set<String> children = _graphMap.get(node);
		if(children==null) return null;
		return new HashSet<>(children);
	}
	
	/**
	 * Returns a set of all children of all of the nodes in nodes. 
	 * Returns null instead if nodes is null 
	 */
	public Set<String> getChildren(Set<String> nodes) {
		if(nodes==null) return null;
		Set<String> children = new HashSet<>();
		
		Iterator<String> i = nodes.iterator();
		while(i.hasNext()) {
			String node = i.next();
			// Every element must be a node. getChildren returns null for an unknown one, and
			// addAll(null) throws.
			children.addAll(getChildren(node));
		}
		return children;
	}
	
	/**
	 * Returns a Set of all nodes in the whole digraph.
	 */
	public Set<String> getAllNodes() {
		Set<String> nodes = new HashSet<>();
		Iterator<String> i = _graphMap.keySet().iterator();
		while(i.hasNext()) {
			String node = i.next();
			nodes.add(node);
		}
		return nodes;
	}
	
	/**
	 * Checks whether the pathNode nodePath is in the digraph.
	 */
	public boolean isNode(String node) {
	    // null is rejected before any map lookup.
	    if ( (node==null) || (getChildren(node)==null) ) {
	        return false;
	    } else {
	        return true;
	    }
	}

	/**
	 * Removes node together with all arcs connected to it.
	 * Returns true if node was removed, returns false if
	 * node is not in the digraph.
	 */
	public boolean removeNode(String node) {
	    // Check if node is in the map
	    Set<String> children = _graphMap.get(node);
	    if(children==null) {
	        return false; // nodePath is not found in the map
	    }
	    
	    // Remove all children arcs from the pathNode
	    Object[] childrenArray = children.toArray();
	    // The children are copied to an array first because removeArc deletes from the very Set
	    // being walked, which would break a live iterator.
	    for(int i=0; i<childrenArray.length; i++) {
	    	String child = (String) childrenArray[i];
	    	removeArc(node,child);
	    }
	    
	    // Remove any arcs from any parents
	    Set<String> parents = getParents(node);
	    // getParents returns a copy taken after the child arcs are gone. A self arc node->node was
	    // therefore removed above and is not met again here.
	    Object[] parentArray = parents.toArray();
	    for(int i=0; i<parentArray.length; i++) {
	    	String parent = (String) parentArray[i];
	    	removeArc(parent,node);
	    }
	    
	    // Remove the node itself
	    _graphMap.remove(node);
	    // The key leaves both maps together, keeping their key sets equal.
	    _invGraphMap.remove(node);
	    return true;
	}
	
	/**
	 * Removes connection both ways between node1 and node2 in digraph
	 * If not connected in either direction, then this is a noop
	 * @return whether edge was successfully deleted or not
	 */
	public boolean removeEdge(String node1, String node2) {
		// && short-circuits. node2->node1 is removed only if node1->node2 existed, and true means
		// both arcs were there.
		return (removeArc(node1,node2) && removeArc(node2,node1) );
	}
	
	/**
	 * Removes the One-directional connection from srcNode to destNode.
	 * If no arc exists, then does nothing and returns false.
	 * Otherwise removes the arc and returns true.
	 */
	public boolean removeArc(String srcNode, String destNode) {
	  // srcNode must be a node of the graph; only destNode may be absent, which gives false.
	  Set<String> children = _graphMap.get(srcNode);
	  if(!children.contains(destNode)) {
	      return false; // nothing to remove
	  }
	  children.remove(destNode);
	  Set<String> parents = _invGraphMap.get(destNode);
	  parents.remove(srcNode);
	  return true;
	}
	
	/**
	 * Returns the set of parents which have nodePath as a child.
	 * May be empty; null if node is not in the digraph.
	 */
	public Set<String> getParents(String node) {
	    Set<String> parents = _invGraphMap.get(node);
	    if(parents==null) return null;
	    return new HashSet<>(parents);    
	}
	
	/**
	 * Checks to see whether n1 is a neighbor of n2 or not
	 * (i.e. a parent or a child of n2)
	 */
	public boolean isNeighborOf(String node, String neighbor) {
	  if(!isNode(node) || !isNode(neighbor)) {
	      return false;
	  }  
	  Set<String> neighbors = getNeighbors(node);
	  return neighbors.contains(neighbor);
	}
	
	/**
	 * Returns a set of all neighbors of a node (i.e. parents and children)
	 */
	public Set<String> getNeighbors(String node) {
	    // node must be a node. getParents returns null otherwise, and the HashSet constructor
	    // throws on it. isNeighborOf checks this first.
	    Set<String> neighbors = new HashSet<>(getParents(node));
	    neighbors.addAll(getChildren(node));
	    return neighbors;
	}
	
	/**
	 * Returns a set of all the unique pathNode who are descendants
	 * of the given pathNode. Returns empty Set for querying node which is
	 * a leaf or does not exist.
	 */
	public Set<String> getDescendants(String node) {
		Set<String> descendants = new HashSet<>();
		getDescendants(node,descendants);
		return descendants;
	}
	
	/**
	 * Utility method for getDescendants(String). Actually performs
	 * the heavy statements involved in the operation.
	 */
	private void getDescendants(String node, Set<String> descendants) {
		Set<String> children = getChildren(node);
		// descendants doubles as the visited set, so loops terminate. The start node is included
		// only when it lies on a loop: for A->B->A, getDescendants("A") gives {B, A}.
		if( (children==null) || (children.size()==0) ) return;
		
		// Loop over all children
		Iterator<String> i = children.iterator();
		while(i.hasNext()) {
			String child = i.next();
			if( !descendants.contains(child) ) {
				descendants.add(child);
				getDescendants(child,descendants);
			}
		}
	}
	
	/**
	 * Returns a set of all bidirectional leaf nodes which are descendants 
	 * of a particular node being queried (i.e. nodes with no children, 
	 * or only with a single bidirectional path). Depending on structure of 
	 * digraph may return empty Set for some queries (e.g. when bidirectional 
	 * loop exists, which does not have a leaf inside it and which is not 
	 * directly connected to the queried node).
	 * NOTE: This set is BIDIRECTIONAL
	 */
	public Set<String> getBidirLeaves(String node) {
		// Fresh leaves and visited sets are used on every call, so nothing carries over between
		// queries.
		return getLeaves(node, new HashSet<>(), new HashSet<>(), true);
	}
	
	/**
	 * Returns a set of all leaf nodes which are decendents of a particular  
	 * node being queried (i.e. nodes with no children). Depending on 
	 * structure of digraph may return empty set for some queries 
	 * (e.g. when loop exists, which does not have a leaf inside it and 
	 * which is not directly connected to the queried node).
	 */
	public Set<String> getLeaves(String node) {
		return getLeaves(node, new HashSet<>(), new HashSet<>(), false);
	}
	
	/**
	 * Utility method for getLeaves() and getBidirLeaves()
	 */
	private Set<String> getLeaves(String node, Set<String> leaves, Set<String> visitedNodes, 
			              boolean isBidir) {
		// node must be a node of the graph; an unknown one makes getChildren return null. A node
		// with no children is its own leaf: getLeaves("E") gives {E}.
		Set<String> children = getChildren(node);
		
		// Check for (actual or bidir) termination
		if(children.size()==0) {
			leaves.add(node);
			return leaves;
		}
		
		// (bidir) Check for loop containing only 1 pathNode
		if(isBidir && (children.size()==1) ) {
			String child = (String) children.toArray()[0];
			if( getChildren(child).contains(node) ) {
				leaves.add(node);
				return leaves;
			}
		}
		
		// Recusively descend map
		Iterator<String> i = children.iterator();
		while(i.hasNext()) {
			String child = i.next();
			// visitedNodes does not start with node itself, so the start may be entered once more
			// through a loop.
			if( !visitedNodes.contains(child) ) {
				visitedNodes.add(child);
				// leaves is the same set the call returns, so this addAll adds nothing new; the
				// recursion has already filled it.
				leaves.addAll( getLeaves(child, leaves, visitedNodes, isBidir) );
			}
		}
		
		return leaves;
	}
	
	/**
	 * Returns a set of all bidirectional leaf nodes (i.e. nodes with no 
	 * children, or only with a single bidirectional path) in entire digraph.
	 * Depending on structure of digraph may return empty set for some 
	 * queries (e.g. when loop exists, which does not have a leaf inside it).
	 * NOTE: This set is BIDIRECTIONAL
	 */
	public Set<String> getBidirAllLeaves() {
		return getAllLeaves(true);
	}
	
	/**
	 * Returns a set of all leaf nodes (i.e. nodes with no children) in 
	 * entire digraph. Depending on structure of digraph may return 
	 * empty set for some queries (e.g. when loop exists, which 
	 * does not have a leaf inside it).
	 */
	public Set<String> getAllLeaves() {
		return getAllLeaves(false);
	}
	
	/**
	 * Utility method for getAllLeaves()
	 */
	private Set<String> getAllLeaves(boolean isBidir) {
		Set<String> leaves = new HashSet<>();
		
		// Iterate over all nodes
		Iterator<String> i = _graphMap.keySet().iterator();
		while(i.hasNext()) {
			String node = i.next();
			Set<String> children = getChildren(node);
			
			// Check for (actual or bidir) termination
			if(children.isEmpty()) {
				leaves.add(node);
			}

			// (bidir) Check for loop containing only 1 pathNode
			if(isBidir && (children.size()==1) ) {
				String child = (String) children.toArray()[0];
				if( getChildren(child).contains(node) ) {
					leaves.add(node);
				}
			}
		}
		return leaves;
	}
	
	/**
	 * Returns a set of all ancestors of a particular node (i.e.
	 * all nodes which have path which leads with arc(s) to the
	 * queried node). Returns an empty set if node queried is itself a root 
	 * (i.e. with no parents).
	 */
	public Set<String> getAncestors(String node) {
		// Ancestors are the descendants of the reversed graph. The second invert() must always
		// follow the first, or every later call sees a reversed graph. The same pairing holds in
		// each root method below.
		invert();
		Set<String> ancestors = getDescendants(node);
		invert();
		return ancestors;
	}
	
	/**
	 * Returns a set of all bidirectional root nodes (i.e. nodes 
	 * with no parents, or only with a single bidirectional path) 
	 * which lead to a particular node being queried. 
	 * Depending on structure of digraph may return empty set for 
	 * some queries (e.g. when ancestor loop exists, which does not 
	 * have a root inside it).
	 * NOTE: This set is BIDIRECTIONAL
	 */
	public Set<String> getBidirRoots(String node) {
		// Roots are the leaves of the reversed graph.
		invert();
		try {
			return getBidirLeaves(node);
		} finally {
			invert();
		}
	}

	/**
	 * Returns a set of all root nodes (i.e. nodes with no parents) 
	 * which lead to a particular node being queried. Depending on structure 
	 * of digraph may return empty set for some queries (e.g. when ancestor
	 * loop exists, which does not have a root inside it).
	 */
	public Set<String> getRoots(String node) {
		invert();
		try {
			return getLeaves(node);
		} finally {
			invert();
		}
	}

	/**
	 * Returns a set of all bidirectional root nodes (i.e. nodes with no 
	 * parents, or only with a single bidirectional path) in the entire graph
	 * Depending on structure of digraph may return empty set for some queries
	 * (e.g. when ancenstor loop exists, which does not have a root inside it).
	 * NOTE: This set is BIDIRECTIONAL
	 */
	public Set<String> getBidirAllRoots() {
		invert();
		Set<String> leaves = getBidirAllLeaves();
		invert();
		return leaves;
	}
	
	/**
	 * Returns a set of all root nodes (i.e. nodes with no parents) in the
	 * entire graph. Depending on structure of digraph may return empty set
	 * for some queries (e.g. when ancenstor loop exists, which does not 
	 * have a root inside it).
	 */
	public Set<String> getAllRoots() {
		invert();
		Set<String> leaves = getAllLeaves();
		invert();
		return leaves;
	}

	/**
	 * An internal utility function to facilitate an inversion of the Digraph.
	 */
	public void invert() {
		// Swaps only this object's map references, so a shallow copy made with Digraph(Digraph)
		// keeps its own orientation.
		Map<String, Set<String>> temp = _graphMap;
		_graphMap = _invGraphMap;
		_invGraphMap = temp;
	}
	
	/**
	 * Performs an operation on all the paths of the given node, in a 
	 * depth-first traversal of the map. Each path is passed to 
	 * pathOperation(), marked as either a loop or a non-loop path.
	 */
	public void operateOnAllPathsOf(String node) {
	    if(node==null)  {
	        return;
	    }
	    ArrayList<String> path = new ArrayList<>();
	    path.add(node);
		operateOnAllPathsOf(node,0,path,null);
	}
	
    /**
     * Returns an Iterator over all the Maximal paths (i.e. 
     * those which end on a leaf and  avoiding 
     * looping back subpaths) of startNode.
     */
    public PathIterator getMaxPathIterator(String startNode) {
        boolean maxPathsOnly = true;
        boolean isBidir = false;
        return new PathIterator(startNode, this, maxPathsOnly, isBidir);
    }
    
    /**
     * Returns an Iterator over all the Maximal paths (i.e. 
     * those which end on a leaf and  avoiding 
     * looping back subpaths) of startNodes.
     */
    public PathIterator getMaxPathIterator(String[] startNodes) {
        boolean maxPathsOnly = true;
        boolean isBidir = false;
        return new PathIterator(startNodes, this, maxPathsOnly, isBidir);
    }

    /**
     * Returns an Iterator over all the Maximal paths (i.e. 
     * those which end on a bidirectional leaf and avoiding
     * looping back subpaths) of startNode.
     * NOTE: This set is BIDIRECTIONAL
     */
    public PathIterator getBidirMaxPathIterator(String startNode) {
        boolean maxPathsOnly = true;
        boolean isBidir = true;
        return new PathIterator(startNode, this, maxPathsOnly, isBidir);
    }
    
    /**
     * Returns an Iterator over all the Maximal paths (i.e. 
     * those which end on a bidirectional leaf and avoiding 
     * looping back subpaths) of startNodes.
     * NOTE: This set is BIDIRECTIONAL
     */
    public PathIterator getBidirMaxPathIterator(String[] startNodes) {
        boolean maxPathsOnly = true;
        boolean isBidir = true;
        return new PathIterator(startNodes, this, maxPathsOnly, isBidir);
    }

    /**
     * Returns an Iterator over all paths of startNode.
     */
    public PathIterator getAllPathIterator(String startNode) {
        boolean maxPathsOnly = false;
        boolean isBidir = false;
        return new PathIterator(startNode, this, maxPathsOnly, isBidir);
    }
    
    /**
     * Returns an Iterator over all paths of startNode assuming 
     * the graph is bidirectional.
     */
    public PathIterator getBidirAllPathIterator(String startNode) {
        boolean maxPathsOnly = false;
        boolean isBidir = true;
        return new PathIterator(startNode, this, maxPathsOnly, isBidir);
    }
    
    
    /**
     * Returns an array of all the sets of fully connected nodes in the digraph.
     * NOTE: Assumes the digraph is a bidirectional digraph
     */
    public Set<String>[] getAllConnSets() {
        ArrayList<Set<String>> connSetList = new ArrayList<>();
        Set<String> nodesLeft = getAllNodes();
        while (nodesLeft.size() > 0) {
            // getConnNodes always contains startNode, so each pass removes at least one node and
            // the loop ends. A node without arcs forms a set of its own.
            String startNode = nodesLeft.iterator().next();
            Set<String> curConnSet = getConnNodes(startNode);
            connSetList.add(curConnSet);
            nodesLeft.removeAll(curConnSet);
        }
        
        // Java cannot create a generic array, so a raw Set array is cast to the return type.
        return connSetList.toArray(new Set[connSetList.size()]);
    }
    
    /**
     * Returns a Set of all the connected nodes. Nodes not actually in the Map
     * are always considered unconnected, so in particular if startNode is not
     * found in the Map an empty set is returned.
     * NOTE: Assumes the digraph is a bidirectional digraph
     */
    public Set<String> getConnNodes(String startNode) {
        Set<String> connSet = new HashSet<>();
        if (!isNode(startNode)) {
            return connSet; // node not in Map
        }
        // collect the nodes of all maximal paths starting from startNode
        connSet.add(startNode);
        PathIterator pathIter = getBidirMaxPathIterator(startNode);
        while (pathIter.hasNext()) {
            ArrayList<String> path = pathIter.next();
            for(int i=0; i<path.size(); i++) {
            	connSet.add(path.get(i));
            }
        }
        return connSet;
    }
    
    
    /**
     * Returns an array of all the loops found in the digraph, searching
     * from one (arbitrary) start node of each set of connected nodes.
     */
    public LoopPath[] getAllLoops() {
        return getAllLoops(false);
    }
    
    /**
     * Returns an array of all the bidir loops found in the digraph, searching
     * from one (arbitrary) start node of each set of connected nodes.
     */
    public LoopPath[] getAllBidirLoops() {
        return getAllLoops(true);
    }

    /**
     * Utility method for getAllLoops() and getAllBidirLoops().
     * NOTE: The loops are searched from one (arbitrary) start node 
     *       of each set of connected nodes in the digraph.
     */
    private LoopPath[] getAllLoops(boolean bidir) {
        Set<String>[] connSets = getAllConnSets();
        // The HashSet drops a loop found again from another start. This relies on LoopPath equals
        // and hashCode.
        Set<LoopPath> loopPaths = new HashSet<>();
        for (int i=0; i<connSets.length; i++) {
        	Set<String> connSet = connSets[i];
            if (connSet.size()==0) {
                continue; // shouldn't happen, but check just to be safe
            }
            String startNode = connSet.iterator().next();
            if (bidir) {
            	loopPaths.addAll( new HashSet<>( Arrays.asList( 
                                       getBidirLoops(startNode) ) ) );
            } else {
                loopPaths.addAll( new HashSet<>( Arrays.asList( 
                                       getLoops(startNode) ) ) );
            }
        }
        return (loopPaths.toArray(new LoopPath[0]));
    }

    /**
     * Returns an array of all the DIRECTED loops starting from startNode. 
     * Does not return null. Will be empty array if no loops found from 
     * startNode. 
     * NOTE: For all loops in the digraph, you may need to call this method
     * on all of the nodes which are not themselves in the loops.
     */
    public LoopPath[] getLoops(String startNode) {
        PathIterator pathIter = getMaxPathIterator(startNode);
        return getLoops(startNode, pathIter);
    }
    
    /**
     * Returns an array of all the BIDIRECTIONAL loops starting from startNode. 
     * Does not return null. Will be empty array if no loops found from 
     * startNode. 
     * NOTE: For all loops in the digraph, you may need to call this method
     * on all of the nodes which are not themselves in the loops.
     * NOTE: This set is BIDIRECTIONAL
     */
    public LoopPath[] getBidirLoops(String startNode) {
        PathIterator pathIter = getBidirMaxPathIterator(startNode);
        return getLoops(startNode, pathIter);
    }
    
    /**
     * Utility method used by getLoops() and getBidirLoops().
     * 
     * Returns an array of all the unique, non-empty loops of the paths
     * delivered by pathIter. 
     * Does not return null. Will be empty array if no loops found from 
     * startNode. If you have a Map of multiple disconnected networks 
     * you will need to do this using the getAllLoops() method.
     */
    private LoopPath[] getLoops(String startNode, PathIterator pathIter) {
        debugOut("Entered getLoops with: startNode="+startNode
             +", pathIter="+pathIter );
        ArrayList<LoopPath> uniqueLoops = new ArrayList<>();
        
        // iterate over the paths to find all distinct loops
        while (pathIter.hasNext()) {
        	ArrayList<String> path = pathIter.next();
        	LoopPath loop = new LoopPath(path);
            debugOut("Checking loopPaths: path="+path
                 +", loop="+loop+", uniqueLoops="+uniqueLoops);
            
            // add to list only if it is not already there!
            boolean alreadyInList = false;
            // A linear scan with equals keeps loops in the order they were first found.
            for(int i=0; i<uniqueLoops.size(); i++) {
               	if ( loop.equals( uniqueLoops.get(i)) ) {
               		alreadyInList = true;
               		break;
               	}
            }
            // A path without a loop yields a LoopPath of size 0 and is skipped.
            if (!alreadyInList && (loop.size()!= 0) ) {
                uniqueLoops.add(loop);
            }
        }

        return (uniqueLoops.toArray(new LoopPath[uniqueLoops.size()]));
    }
    
    /**
     * Returns the maximum loop number for the connected nodes,
     * which can be ZERO, ONE or MULTIPLE as specified by constants in Digraph
     * @param startNode valid start node of the connected nodes to search
     * @return ZERO, ONE or MULTIPLE
     */
    public int getBidirLoopNumber(String startNode) {
        PathIterator pathIter = getBidirMaxPathIterator(startNode);
        return getLoopNum(startNode, pathIter);
    }
    
    /**
     * Utility method used by getBidirLoopNumber().
     * NOTE: Uses the same algorithm as getLoops(), except
     *       just returns a loop number 0,1, or many, instead of fully-fleged 
     *       loops.
     */
    private int getLoopNum(String startNode, PathIterator pathIter) {
        debugOut("Entered getLoopNum() with: startNode="+startNode );
        ArrayList<LoopPath> uniqueLoops = new ArrayList<>();
        
        // iterate over the paths to find all distinct loops
        while (pathIter.hasNext()) {
        	ArrayList<String> path = pathIter.next();
        	LoopPath loop = new LoopPath(path);
            debugOut("Checking loopPaths: path="+path
                 +", loop="+loop+", uniqueLoops="+uniqueLoops);
            
            // add to list only if it is not already there!
            boolean alreadyInList = false;
            for(int i=0; i<uniqueLoops.size(); i++) {
               	if ( loop.equals( uniqueLoops.get(i)) ) {
               		alreadyInList = true;
               		break;
               	}
            }
            if (!alreadyInList && (loop.size()!= 0) ) {
                uniqueLoops.add(loop);
                // Stops at the second distinct loop, since the result cannot exceed MULTIPLE.
                if (uniqueLoops.size()>1) {
                    break; // no need to continue more than this    
                }
            }
        }
        
        int loopNum;
        if (uniqueLoops.size()==0) {
            loopNum = 0;
        } else if (uniqueLoops.size()==1) {
            loopNum = 1;
        } else {
            // The values 0, 1 and 2 match ZERO, ONE and MULTIPLE.
            loopNum = 2; // MULTIPLE
        }
        debugOut("Exiting getLoopNum() with: loopNum="+loopNum );
        
        return loopNum;
    }

	
	/**
	 * Private utility method for operateOnAllPathsOf().
	 */
	private void operateOnAllPathsOf(String node, int level, ArrayList<String> path, String previousNode) {
		// node must be a node of the graph; an unknown one makes getChildren return null.
		Set<String> children = getChildren(node);
		
		// && binds tighter than ||. A node ends a path when it has no children, or when its only
		// child is the node just come from. At the start previousNode is null, so a single child
		// is always followed.
		if ( children.isEmpty() || (children.size()==1) && 
				(children.iterator().next().equals(previousNode))) {
		    // The same path list is reused and changed after pathOperation returns, so an override
		    // that keeps a path must copy it.
		    pathOperation(path, "non-loop");
		    return;
	    } 
		
		Iterator<String> i = children.iterator();
		while(i.hasNext()) {
			String child = i.next();
			// Skips the node just come from, so the reverse half of an undirected edge is not
			// reported as a loop.
			if(child.equals(previousNode)) {
			    continue;
			}
			// A child already on the current path closes a loop. It is reported with the repeated
			// node at the end, e.g. [C, A, B, C], then popped so the path is ready for the next
			// sibling.
			if (path.contains(child)) {
			    path.add(child);
			    pathOperation(path, "loop");
				path.remove(path.size()-1);
			} else {
			    path.add(child);
				operateOnAllPathsOf(child,level+1,path,node);
				path.remove(path.size()-1);
			}
		}
	}
	
	/**
	 * Called by operateOnAllPathsOf() for each path found; does nothing
	 * by default.
	 */
	public void pathOperation(ArrayList<String> path, String looping) {
	}

	/**
	 * Returns just the map in toString format
	 */
	@Override
	public String toString() {
		return _graphMap.toString();
	}
	
	/**
	 * Returns a tree-like formatted version of the digraph
	 */
	public String toFormattedString() {
		StringBuffer resBuf = new StringBuffer();
		resBuf.append("Map: ");
		// Printing starts from the roots. If every node has a parent, there are no roots and only
		// "Map: " is printed.
		Set<String> rootNodes = getAllRoots();
		toString(rootNodes,0,new HashSet<>(),null,resBuf);
		return resBuf.toString();
	}
	
	/**
	 * Utility method for toFormattedString().
	 */
	private void toString(Set<String> nodes, int level, Set<String> visitedNodes, 
                          String previousNode, StringBuffer resBuf) {
		if (nodes==null) {
			return;
		}
		
		// One tab of indent per level.
		String tabs = "";
		for(int l=0; l<level; l++) {
			tabs += "\t";
		}
		Iterator<String> i = nodes.iterator();
		while(i.hasNext()) {
			String node = i.next();
			// visitedNodes is shared across all roots, so a node reachable from two roots is
			// expanded once and marked "- looped" afterwards.
			if( !visitedNodes.contains(node) ) {
				visitedNodes.add(node);
				resBuf.append(tabs+node);
				toString(getChildren(node),level+1,visitedNodes,node,resBuf);
			    resBuf.append(tabs+" - path end >");
			} else {
			    resBuf.append(tabs+node+" - looped");
			}
		}
	}
	
	private void debugOut(String out) {
	}
	
	/**
	 * Computes maximum depth map for the digraph;
	 * @return Map from node name to the node's maximum depth
	 * @throws Exception with message LOOP_DETECTED if a loop is found
	 */
	   public Map<String, Integer> computeMaxDepthMap() throws Exception
	   {
		// Map from NodeName String (i.e. Key) to depthNode's MaxDepth Integer (i.e. Value)
	    Map<String, Integer> maxDepthMap = new HashMap<>(4*_graphMap.size()/3+1);
	    
	    // The walk starts from leaves and climbs through parents. A loop with nothing below it,
	    // such as A->B->A alone, has no leaf, so it is never entered: it gets no entry and no
	    // exception is thrown.
	    Set<String> leafNodeIdSet = getAllLeaves();
	    Iterator<String> leafNodeIdSetIter = leafNodeIdSet.iterator();
	    while(leafNodeIdSetIter.hasNext())
	    {
	    	String leafNode = leafNodeIdSetIter.next();
	        computeMaxDepth(leafNode,maxDepthMap, new HashSet<>());
	    }
	    
	    return maxDepthMap;
	   }

	   /**
	    * Depth of a node is the length of its longest path up from a parentless node, which has
	    * depth 0. For A->D, B->D, D->E this gives A=0, B=0, D=1, E=2. Results are memoized in
	    * maxDepthMap, so each node is computed once.
	    */
	   public Integer computeMaxDepth(String node, Map<String, Integer> maxDepthMap, Set<String> visitedNodes) throws Exception
	   {
		 // visitedNodes holds only the nodes on the current upward chain, since each parent gets
		 // its own copy. A node reached by two branches, as in a diamond, is not taken for a loop;
		 // only a node repeating on one chain throws.
		 if (visitedNodes.contains(node))
		 {
				throw new Exception(LOOP_DETECTED); // exception
		 }

	     // See if depthNode has MaxDepth already
	     Integer nodeMaxDepth = maxDepthMap.get(node);
	     if (nodeMaxDepth != null)
	     {
	       return nodeMaxDepth;
	     }
	     
	     nodeMaxDepth = 0;
	     Set<String> parents = getParents(node);
	    // Starts at -1 so that a node without parents ends at depth 0.
	    Integer maxDepthOfAllParents = -1;
	    Iterator<String> parentsIter = parents.iterator();
	    // compute depth based on parents
	    while (parentsIter.hasNext())
	    {
	    	String aParent = parentsIter.next();

	      Set<String> newVisitedNodes = new HashSet<>(visitedNodes);
	      newVisitedNodes.add(node);
	      // recursively compute upstream node's MaxDepth
	      Integer aParentDepth = computeMaxDepth(aParent, maxDepthMap,newVisitedNodes);
	      
	      if (aParentDepth.intValue() > maxDepthOfAllParents.intValue())
	      {
	         maxDepthOfAllParents = aParentDepth;
	       }
	    }
	    nodeMaxDepth = maxDepthOfAllParents.intValue()+1;
	    
	    maxDepthMap.put(node,nodeMaxDepth);
	    
	    return nodeMaxDepth;
	   }
	
	
	
	
	
	/*
	 * Main used for testing only
	 */
	public static void main(String args[]) {
		Digraph g1 = new Digraph();
		g1.addArc("A","D");
		g1.addArc("B","D");
		g1.addArc("C","D");
		g1.addArc("C","G");
		g1.addArc("D","E");
		g1.addArc("D","F");
		System.out.println("g1="+g1);
		
		// g2 is copied before the removals, so it still holds A->D and node D.
		Digraph g2 = g1.deepCopy();
		g1.removeArc("A","D");
		System.out.println("g1 with arc A->D removed="+g1);
		g1.removeNode("D");
		System.out.println("Modified g1 with D removed="+g1);
		
		g2.addArc("C","F");
		System.out.println("\ng2="+g2);
		
		// g2Inv shares child sets with g2, but invert() swaps only g2Inv's maps, so g2 keeps its
		// orientation.
		Digraph g2Inv = new Digraph(g2);
		g2Inv.invert();
		System.out.println("g2Inv="+g2Inv);
		
		
		System.out.println("\n\ng2="+g2+"\n");
		System.out.println("Children of D: "+g2.getChildren("D"));
		System.out.println("Parents of F: "+g2.getParents("F"));
		System.out.println("Neighbors of D: "+g2.getNeighbors("D"));
		System.out.println("Descendants of C: "+g2.getDescendants("C"));
		System.out.println("Leaves of C: "+g2.getLeaves("C"));
		System.out.println("Leaves of A: "+g2.getLeaves("A"));
		System.out.println("All Leaves: "+g2.getAllLeaves());
		System.out.println("Ancestors of F: "+g2.getAncestors("F"));
		System.out.println("Roots of F: "+g2.getRoots("F"));
		System.out.println("All Roots: "+g2.getAllRoots());
		
		System.out.println("\n\n --- Bidirectional Network ----\n");
		
		Digraph bidir = new Digraph();
		bidir.addEdge("A","B");
		bidir.addEdge("B","C");
		bidir.addEdge("C","A");
		bidir.addEdge("Z","C");
		bidir.addEdge("C","D");
		bidir.addEdge("D","E");
		bidir.addEdge("D","F");
		bidir.addEdge("D","G");
		bidir.addEdge("E","F");
		bidir.addEdge("F","G");

		System.out.println("\nbidir="+bidir);
		System.out.println("Children of D: "+bidir.getChildren("D"));
		System.out.println("Parents of F: "+bidir.getParents("F"));
		System.out.println("Neighbors of D: "+bidir.getNeighbors("D"));
		System.out.println("Descendants of C: "+bidir.getDescendants("C"));
		System.out.println("Leaves of C: "+bidir.getLeaves("C"));
		System.out.println("Bidir Leaves of C: "+bidir.getBidirLeaves("C"));
		System.out.println("Leaves of A: "+bidir.getLeaves("A"));
		System.out.println("Bidir Leaves of A: "+bidir.getBidirLeaves("A"));
		System.out.println("All Leaves: "+bidir.getAllLeaves());
		System.out.println("Bidir All Leaves: "+bidir.getBidirAllLeaves());
		System.out.println("Ancestors of F: "+bidir.getAncestors("F"));
		System.out.println("Roots of F: "+bidir.getRoots("F"));
		System.out.println("Bidir Roots of F: "+bidir.getBidirRoots("F"));
		System.out.println("All Roots: "+bidir.getAllRoots());
		System.out.println("Bidir All Roots: "+bidir.getBidirAllRoots());
		
		System.out.println("\n\n ----- Operate on All Paths of C ------\n");
		bidir.operateOnAllPathsOf("C");

		System.out.println("\n\n ----- Iterative Bidir Maximal Paths of C ------\n");
		PathIterator pathIter = bidir.getBidirMaxPathIterator("C");
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("   "+path);
		}
		
		System.out.println("\n\n ----- Iterative directed Maximal Paths of C ------\n");
		pathIter = bidir.getMaxPathIterator("C");
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("   "+path);
		}
		

		System.out.println("\n\n ----- Iterative Bidir All Paths of C ------\n");
		pathIter = bidir.getBidirAllPathIterator("C");
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("   "+path);
		}
		
		System.out.println("\n\n ----- Iterative Directed All Paths of C ------\n");
		pathIter = bidir.getAllPathIterator("C");
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("   "+path);
		}
		
		System.out.println("\n\n ----- Bidir Loops ------\n");
		LoopPath[] loops = bidir.getBidirLoops("C");
		for(int i=0; i<loops.length; i++) {
			System.out.println(loops[i]);
		}
		System.out.println("\n\n ----- Directed Loops ------\n");
		loops = bidir.getLoops("C");
		for(int i=0; i<loops.length; i++) {
			System.out.println(loops[i]);
		}
		
		System.out.println("\n\n ----- New Looped Bidir Graph ------\n");
		Digraph g5 = new Digraph();
		g5.addEdge("1","2");
		g5.addEdge("2","3");
		g5.addEdge("1","3");
		g5.addEdge("3","4");
		g5.addEdge("1","4");
		g5.addEdge("4","5");
		g5.addEdge("1","5");
		g5.addEdge("7","8");
		System.out.println("g5="+g5);
		
		System.out.println("\nBidir All Roots="+g5.getBidirAllRoots());
		
		System.out.println("\n Dir Loops for g5, starting from node 1:\n");
		LoopPath[] loopArray = g5.getLoops("1");
		for(int i=0; i<loopArray.length; i++) {
			System.out.println("\n  Loop"+i+": "+loopArray[i]);
		}

		System.out.println("\n Bidir Loops for g5, starting from node 1:\n");
		LoopPath[] loopBidirArray = g5.getBidirLoops("1");
		for(int i=0; i<loopBidirArray.length; i++) {
			System.out.println("\n  Loop"+i+": "+loopBidirArray[i]);
		}
		
		System.out.println("\n All Connected Node Sets for g5 \n");
		Set<String>[] connSetArray = g5.getAllConnSets();
		for(int i=0; i<connSetArray.length; i++) {
			System.out.println("\n  connSet-"+i+": "+connSetArray[i]);
		}
		
		System.out.println("\n\n ----- New Directed Graph ------\n");
		Digraph dirGrph = new Digraph();
		dirGrph.addArc("A","B");
		dirGrph.addArc("B","C");
		dirGrph.addArc("B","D");
		dirGrph.addArc("D","E");
		dirGrph.addArc("E","D");
		dirGrph.addArc("D","F");
		dirGrph.addArc("F","B");
		dirGrph.addArc("F","G");
		dirGrph.addArc("G","F");
		dirGrph.addArc("G","H");
		dirGrph.addArc("G","I");
		System.out.println("dirGrph="+dirGrph);
		
		System.out.println("\nDir All Roots="+dirGrph.getAllRoots());
		System.out.println("\nBidir All Roots="+dirGrph.getBidirAllRoots());
		System.out.println("\n   (NOTE: G really is considered a *bidir* Root)");
		System.out.println("\nDir All Leaves="+dirGrph.getAllLeaves());
		System.out.println("\nBidir All Leaves="+dirGrph.getBidirAllLeaves());
		
		System.out.println("\n Dir Loops for dirGrph, starting from node A:\n");
		loopArray = dirGrph.getLoops("A");
		for(int i=0; i<loopArray.length; i++) {
			System.out.println("\n  Loop"+i+": "+loopArray[i]);
		}

		System.out.println("\n Bidir Loops for dirGrph, starting from node A:\n");
		loopBidirArray = dirGrph.getBidirLoops("A");
		for(int i=0; i<loopBidirArray.length; i++) {
			System.out.println("\n  Loop"+i+": "+loopBidirArray[i]);
		}				
		
		System.out.println("\n\n Bidir Max Paths starting with [A,B,D]:");
		String[] startNodeArr = new String[] {"A","B","D"};
		pathIter = dirGrph.getBidirMaxPathIterator(startNodeArr);
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("\n  "+path);
		}

		System.out.println("\n\n Dir Max Paths starting with [A,B,D]:");
		startNodeArr = new String[] {"A","B","D"};
		pathIter = dirGrph.getMaxPathIterator(startNodeArr);
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("\n  "+path);
		}
		
		System.out.println("\n\n Dir Max Paths starting with [D,F]:");
		startNodeArr = new String[] {"D","F"};
		pathIter = dirGrph.getMaxPathIterator(startNodeArr);
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("\n  "+path);
		}
		System.out.println("\n\n Dir Max Paths starting with [G,H]:");
		startNodeArr = new String[] {"G","H"};
		pathIter = dirGrph.getMaxPathIterator(startNodeArr);
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("\n  "+path);
		}
		System.out.println("\n\n Dir Max Paths starting with [B,F]:\n   (NOTE; There is no B->F link)");
		startNodeArr = new String[] {"B","F"};
		pathIter = dirGrph.getMaxPathIterator(startNodeArr);
		while(pathIter.hasNext()) {
			ArrayList<String> path = pathIter.next();
			System.out.println("\n  "+path);
		}
		
	}
	
}
