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
 *
 * <p>
 * A comparator that attempts to order a given set of nodes so the input nodes
 * of a node are sorted <i>before</i> the node in the order provided by this
 * comparator. This class is always initialized with a full {@link Map} of nodes that
 * defines the <i>full set of nodes</i> the class can sort, regardless of which
 * nodes are presented later.
 * </p>
 * <p>
 * Instances of this class are intended to be used once, that is, for a given set of
 * initial data.
 * </p>
 * 
 *
 */
public class NodeDepthComparator implements Comparator<CINode> {

    
    /** The value in deps assigned to prevent endless recursion in loops. */
    private static final int LOOP_SANITY = -1;
    
    /** The context for this comparator */
    private final SID _sid;
    
    /** Contains a mapping of each MA Node to its distance (in layers) from node-free sources  */
    private final Map<String,Integer> _depthMap;
    
    /** The logger, initialized on demand */
    private Log _log = null;
    
    
    /**
     * Standard constructor, computes the depth of every node in the map.
     * @param nodeReferenceMap
     * @throws ApplicationException 
     */
    public NodeDepthComparator( SID sid, Map<String,CINode> nodeReferenceMap ) throws ApplicationException {

        _sid = sid;
        if( null != nodeReferenceMap && !nodeReferenceMap.isEmpty() ) {
            // Integer division gives a capacity of 1.5 times the size; for example, 10 nodes give
            // 15.
            _depthMap = new HashMap<>( ( nodeReferenceMap.size() * 3 ) / 2 ); //  guaranteed non-zero
            // Every depth is computed here, so compare only reads the cache. Node IDs missing from
            // this map compare as depth 0.
            for( String id : nodeReferenceMap.keySet() ) {
                calculateNodeDepth( nodeReferenceMap, id );
            } //  end for
        } else {
            _depthMap = new HashMap<>();
        }
        
    }

	/**
	 * <p>
	 * given a node, return the 'distance' to the set of nodes having no 
	 * parents. This modifies this comparator so that each node considered is cached for subsequent 
	 * comparisons, avoiding an exponentially large amount of
	 * looping to perform a simple sort.
	 * </p>
	 * <p>
	 * A node's depth is the number of traversals to the <i>direct</i>
	 * input node of this node, with parent-less nodes having depths of zero. 
	 * </p>
	 * <p>
	 * Loops are handled sanely by setting the node depth of each node in the loop<br/>
	 * to  <code>{@link #LOOP_SANITY}</code><br/>
	 * as it is considered. If <code>{@link #LOOP_SANITY}</code> is returned, this node has already<br/>
	 * been considered, and is part of a loop that contains the input node and possibly<br/>
	 * other nodes. This comparator may not work properly if loops are not detected in client
	 * code.
	 * </p>
	 * 
	 * @param nodeReferenceMap  cannot be null
	 * @param nodeID cannot be null
	 * @return the number of distinct input-traversals, or {@link #LOOP_SANITY} for a node in a loop
	 */
	private int calculateNodeDepth( Map<String, CINode> nodeReferenceMap, String nodeID ) throws ApplicationException {
        
        //  a cached value of LOOP_SANITY means this node is already being considered

		Integer rv = _depthMap.get( nodeID );
		if( null == rv ) {
		    
		    //  set sanity non-value to break the loop
		    //  if this is the value to which we are mapping
		    //  then a loop exists in the node's inputs
		    _depthMap.put( nodeID, LOOP_SANITY );
		    
		    // An input ID that is not in the map, for example a link to a node outside this set,
		    // is treated as a source with depth 0.
		    CINode node = nodeReferenceMap.get( nodeID );
		    if( null == node ) {
		        rv = 0;
		    } else {
		        List<String> deps = null == node ? null : node.getInputNodeIDList();
		        if( null == deps ) {
		            rv = 0;
		        } else {
		            int max = 0;
		            // Depth is one more than the deepest input; inputs at depths 0 and 2 give 3.
		            // An input that returns LOOP_SANITY (-1) never satisfies cur >= max, so an
		            // input that is part of a loop adds nothing.
		            for( String nid : deps ) {
		                int cur = calculateNodeDepth( nodeReferenceMap, nid );
		                if( cur >= max ) {
		                    max = cur + 1;
		                }
		            } //  end for
		            rv = max;
		        }
		        // A "previousNode" split is also placed after the node it splits on, even when
		        // that node is not one of its inputs.
		        if( node instanceof MASplitNode ) {
		            try {
                        SplitNodeDataDO snddo = (SplitNodeDataDO)( (MASplitNode)node ).getNodeDataDO();
                        if( null != snddo && "previousNode".equals( snddo.getSplitType() ) ) {
                            int depth = 1 + calculateNodeDepth( nodeReferenceMap, snddo.getSplitOnNodeID() );
                            if( depth > rv ) { //  schedule after all inputs and dependencies
                                rv = depth;
                            }
                        }
                    } catch( Exception e ) {
                        // On failure the depth computed from the inputs is kept.
                        getLog().error( "Unable to sanity check Split Node (continuing): ", e );
                    }
		        }
		        // Export nodes are placed after their selected refinement nodes. max starts at rv,
		        // so this step can only increase the depth.
		        if( node instanceof MAExportBaseNode ) {
		            try {
                        List<String> nodeIDs = ( (MAExportBaseNode) node ).getSelectedRefinementNodeIDList();
                        if( null != nodeIDs && !nodeIDs.isEmpty() ) { //  traverse, consider their lengths, make sure this number is greater
                            int max = rv;
                            for( String nid : nodeIDs ) {
                                int cur = calculateNodeDepth( nodeReferenceMap, nid );
                                if( cur >= max ) {
                                    max = cur + 1;
                                }
                            } //  end for
                            rv = max;
                        }
                    } catch( Exception e ) {
                        getLog().error( "Unable to sanity sort a Comm or Export node (continuing): ", e );
                    }
		        }
		    }
		    // This replaces the LOOP_SANITY marker, so once the constructor finishes, every cached
		    // depth is zero or more.
		    _depthMap.put( nodeID, rv );
		} else if( LOOP_SANITY == rv ) {
		    // Reached when a chain of inputs leads back to a node whose depth is still being
		    // computed. -1 is returned to that caller.
		    getLog().error( "Loop found, sorting is indeterminate (continuing anyway)" );
		}
		return rv;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare( CINode id1, CINode id2 ) {
	    // Shallower nodes sort first; for example, depths 1 and 3 give -2. Depths are bounded by
	    // the node count, so the subtraction cannot overflow.
	    int rv = getCompValue( id1.getNodeID() ) - getCompValue( id2.getNodeID() );
	    if( 0 == rv ) { //  put sibling nodes in ordered sequence by node name
	        // Nodes with equal depth and equal name compare as 0.
	        rv = id1.getNodeName().compareTo( id2.getNodeName() );
	    }
	    return rv;
	}

	/**
	 * @param id
	 * @return the cached depth of the node, or 0 if unknown
	 */
	private int getCompValue( String id ) {
        Integer v = _depthMap.get( id );
        if( null == v ) {
            return 0; //  ordering doesn't matter
        }
        return v.intValue();
    }

	
    /**
     * @return the logger (intializes one if necessary)
     */
    private Log getLog()
    {
        if( null == _log )
        {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog( _sid, className );
        }
        return _log;
    }
	
}
