package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Node data for a clustering step: the cluster count, the way variables are selected, the selected
 * variables and the resulting clusters.
 */
public class ClusterNodeDataDO extends NodeDataDO {

    private static final long serialVersionUID = 1L;
								 
	/**
	 * Holds value of property _numClusters.
	 */
	private Integer _numClusters;
	
	private String _varSelectMethod = "automatic";
	private List _selectedVars = new ArrayList();
	
	private List _clusterList = new ArrayList();
	
	/** Creates a new node data */
	public ClusterNodeDataDO( String id ) {
		// This constructor leaves the cluster count null. Only the (id, name) constructor sets the
		// default of 4.
		super( id );
	}
    	
	/** Creates a new node data */
	public ClusterNodeDataDO( String id, String name ) {
		this( id );
		setNodeName(name);
		
		//setDefaultValues
		setNumClusters(4);
	}
	
	/** Creates a new node data */
	public ClusterNodeDataDO() {
		super();
	}
	
	/** 
	 * @return Number of Clusters
	 */
	public int getNumClusters() {
	    // The stored Integer is unboxed here, so a count must have been set before this is called.
	    return this._numClusters;
	}
	
	/** 
	 * @param numClusters
	 */
	public void setNumClusters(int numClusters) {
		this._numClusters = new Integer(numClusters);
	}
    
	/** 
	 * Holds value of property _numClusters.
	 * @param numClusters
	 */
	public void setNumClusters(final Integer numClusters) {
		this._numClusters = numClusters;
	}
	
	/** 
	 * @return Way variable selected
	 */
	public String getVarSelectMethod() {
	    return this._varSelectMethod;
	}

	/** 
	 * @param varSelect  way variable selected
	 */
	public void setVarSelectMethod( String varSelect ) {
		// The field is replaced only when the value differs by areEqual.
		if ( !areEqual(varSelect, this._varSelectMethod) ) {
			this._varSelectMethod = varSelect;
		}
	}	
	
	/** 
	 * @return List of [variable1,variable2,variable3]
	 */
	public List<String> getSelectedVars() {	    
	    return this._selectedVars;
	}
	 
	/** 
	 * @param selectedVars  list of selected variables
	 */
	public void setSelectedVars( List selectedVars ) {
		// The caller's list is kept by reference, not copied.
		if ( !areEqual(selectedVars, this._selectedVars) ) {
			this._selectedVars = selectedVars; 
		}
	}		
	
	/** 
	 * @return List of makeup of Clusters -Cluster1, Cluster2, etc.
	 */
	public List<ClusterDO> getClusterList() {
	    return this._clusterList;
	}
	 
	/** 
	 * @param list
	 */
	public void setClusterList( List list ) {
		this._clusterList = list;
	}	
	
    /**
     * Compare this object with a node object coming from refresh.
     * @param refreshNodeDataDO  Node object from refresh cache.
     * @return boolean  true if equal, otherwise, false
     */
    @Override
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
        // The refresh node is cast to ClusterNodeDataDO, so any other node type throws
        // ClassCastException. The checks run in this order: count, selection method, selected
        // variables, then the clusters position by position.
        boolean returnValue = true;
        
        if ( refreshNodeDataDO == null ) {
            returnValue = false;
        }
        else if ( getNumClusters() != ((ClusterNodeDataDO)refreshNodeDataDO).getNumClusters() ) {
            returnValue = false;
        }
        else if ( !areEqual( getVarSelectMethod(), ((ClusterNodeDataDO)refreshNodeDataDO).getVarSelectMethod() ) ) {
            returnValue = false;
        }
        else if ( !areEqual( getSelectedVars(), ((ClusterNodeDataDO)refreshNodeDataDO).getSelectedVars() ) ) {
            returnValue = false;
        } 
        else {
            List thisClusterList = getClusterList();
            List thatClusterList = ((ClusterNodeDataDO)refreshNodeDataDO).getClusterList();                
            
            // Unlike the other fields, a null cluster list on either side always counts as a
            // difference.
            if ( (thisClusterList == null) || (thatClusterList == null) ) {
                returnValue = false;
            }
            else if ( thisClusterList.size() != thatClusterList.size() ) {
                returnValue = false;
            } 
            else {
                
                for ( int i = 0; i < thisClusterList.size(); i++ ) {
                    ClusterDO thisClusterDO = (ClusterDO)thisClusterList.get(i);
                    ClusterDO thatClusterDO = (ClusterDO)thatClusterList.get(i);
                    
                    // A null cluster in either list counts as a difference. The loop keeps going
                    // after a mismatch, but the result stays false.
                    if ( (thisClusterDO == null) || (thatClusterDO == null) ) {
                        returnValue = false;
                    }
                    else if ( ! thisClusterDO.equals( thatClusterDO ) ) {
                        returnValue = false;
                    }
                }
            } 
        }    
        
        return returnValue;
    }

    /** Returns a list of VarRefDOs referenced by this NodeDataDO,
     * or null if there are no selected variables.
     * @return A list of the VarRefDOs referenced by this NodeDataDO
     * @throws ApplicationException
     */
	@Override
    public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException {
	    // A null selection gives null, while an empty selection gives an empty list. Each variable
	    // name becomes one VarRefDO with that name as its var info id.
	    final List<String> refVars = getSelectedVars();
	    List<VarRefDO> vars = null;
	    
	    if (null != refVars) {
	        vars = new ArrayList<VarRefDO>();
    	    for (final String var: refVars) {
    	        final VarRefDO v = new VarRefDO();
                v.setVarInfoId(var);
    	        vars.add(v);
    	    }
	    }
	    
        return vars;
    }
    
    public void updateDataForNodePaste( final ClusterNodeDataDO copiedNodeData ) {
        // The lists are deep-copied, so editing the pasted node leaves the source node unchanged.
        // The source must have a cluster count set, because it is read through the int getter.
        setClusterList( BaseDO.deepCopy( copiedNodeData.getClusterList() ) );
        setNumClusters( copiedNodeData.getNumClusters() );            
        setSelectedVars( BaseDO.deepCopy( copiedNodeData.getSelectedVars() ) );
        setVarSelectMethod( copiedNodeData.getVarSelectMethod() );
    }        
}
