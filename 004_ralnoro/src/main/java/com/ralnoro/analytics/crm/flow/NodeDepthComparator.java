/*
 * Orders flow nodes by their depth in the dependency graph, then by node name. The constructor
 * computes all depths once, through a memoised recursive walk over the node map, and compare only
 * reads the stored depths. Depth follows each node's input IDs and, for split, export and map
 * nodes, their split-on or selected refinement node IDs.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compares nodes according to their depth in the order of dependency, then by name.
 *
 */
public class NodeDepthComparator implements Comparator<CINode>  {
	/**
	 * Stored for a node while its depth is being computed; meeting it again means the walk has
	 * found a cycle.
	 */
	private static final int LOOP_SANITY = -1;
	private final SID _sid;
	private final Map<String, Integer> _depthMap;
	private Log _log = null;
	
	public NodeDepthComparator(SID sid, Map<String,CINode> nodeReferenceMap) throws ApplicationException {
		_sid = sid;
		if((null == nodeReferenceMap) || nodeReferenceMap.isEmpty())
			_depthMap = new HashMap<String,Integer>();
		else {
			// For example, a map of 10 nodes gives an initial capacity of 15.
			_depthMap = new HashMap<String,Integer>((nodeReferenceMap.size() * 3) / 2);	// 150 percent initial size
			for (String id : nodeReferenceMap.keySet())
				calculateNodeDepth(nodeReferenceMap, id);
		}
	}
	
	/**
	 * Returns one more than the deepest dependency, or 0 for a node with no inputs or an ID absent
	 * from the map. Each result is stored, so each node is walked once.
	 */
	private int calculateNodeDepth(Map<String,CINode> nodeReferenceMap, String nodeID) throws ApplicationException {
		Integer rv = _depthMap.get(nodeID);
		if(null == rv) {	// not calculated - do it now
			// For a cycle A→B→A: B reads -1 for A, keeps max 0 and gets depth 0, then A gets depth
			// 1.
			_depthMap.put(nodeID, LOOP_SANITY);		// Avoid loops while recursing
			CINode node = nodeReferenceMap.get(nodeID);
			if ( null == node ) {
				rv = 0;
			} else {
				List<String> deps = (null == node) ? null : node.getInputNodeIDList();
				if(null == deps) {
					rv = 0;
				} else {
					int max = 0;
					for (String nid : deps) {
						int cur = calculateNodeDepth(nodeReferenceMap, nid);
						// Inputs at depths 0 and 2 give max 1, then 3.
						if(cur >= max)
							max = cur + 1;
					}
					rv = max;
				}
				if(node instanceof MASplitNode) {
					try {
						SplitNodeDataDO snddo = (SplitNodeDataDO) ((MASplitNode) node).getNodeDataDO();
						// A split on the previous node must sit at least one level below the node
						// it splits on.
						if(null != snddo && "previousNode".equals(snddo.getSplitType())) {	// Specific treatment for split node for 'previous  node' option
							int depth = 1 + calculateNodeDepth(nodeReferenceMap, snddo.getSplitOnNodeID());
							if(depth > rv)
								rv = depth;
						}
					} catch (Exception e) {
						getLog().error("Unable to sanity check Split Node (continuing): ", e);
					}
				}
				if(node instanceof MAExportBaseNode) {
					try {
						List<String> nodeIDs = ((MAExportBaseNode) node).getSelectedRefinementNodeIDList();
						if(null != nodeIDs && !nodeIDs.isEmpty()) {
						// Starting from rv means refinement nodes can only raise the depth, never
						// lower it.
						int max = rv;
							for (String nid : nodeIDs) {
								int cur = calculateNodeDepth(nodeReferenceMap, nid);
								if(cur >= max)
									max = cur + 1;
							}
							rv = max;
						}
					} catch (Exception e) {
						getLog().error("Unable to sanity sort a Comm or Export node (continuing): ", e);
					}
				}
				if(node instanceof MAMapNode) {
					try {
						List<String> nodeIDs =((MAMapNode) node).getSelectedRefinementNodeIDList();
						if(null != nodeIDs && !nodeIDs.isEmpty()) {
							int max = rv;
							for (String nid : nodeIDs) {
								int cur = calculateNodeDepth(nodeReferenceMap, nid);
								if(cur >= max)
									max = cur + 1;
							}
							rv = max;
						}
					} catch (Exception e) {
						getLog().error("Unable to sanity sort a Map node (continuing): ", e);
					}
				}
			}
			_depthMap.put(nodeID, rv);
		} else if (LOOP_SANITY == rv) {
			// The -1 goes back to the caller, where it never raises that caller's max.
			getLog().error("Loop found, sorting is indeterminate (continuing anyway)");
		}
		return rv;
	}
	
	@Override
	public int compare(CINode id1, CINode id2) {
		// Lower depth sorts first; equal depths fall back to the node name.
		int rv = getCompValue(id1.getNodeID()) - getCompValue(id2.getNodeID());
		if(0 == rv)
			rv = id1.getNodeName().compareTo(id2.getNodeName());
		return rv;
	}

	private int getCompValue(String id) {
		Integer v = _depthMap.get(id);
		if(null == v) {
			return 0;	// unknown nodes count as depth 0
		}	
		return v;
	}
	
	/**
	 * The logger is built on first use for the session id held by this comparator.
	 */
	private Log getLog() {
		if(null == _log) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(_sid, className);
		}
		return _log;
	}
}
