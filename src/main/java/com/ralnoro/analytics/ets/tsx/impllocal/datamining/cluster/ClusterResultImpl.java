package com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster;

import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterException;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterResult;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterUnit;

import java.util.ArrayList;

/**
 * <code>ClusterResultImpl</code>
 *
 */
public class ClusterResultImpl implements ClusterResult {
	
	/**
	 * The list of cluster units in this cluster.
	 */
	ArrayList<ClusterUnit> clusterUnits = new ArrayList<ClusterUnit>();

	/**
	 * Constructor
	 *
	 */
	public ClusterResultImpl() {
	}


	/**
	 * Case-insensitive, first match in insertion order. Returns null when no unit matches.
	 */
	@Override
	/**
	 * returns a cluster unit given its name
	 * @param name: The cluster unit name
	 * @return the cluster unit corresponding to the name provided
	 */
	public ClusterUnit getClusterUnit(String name) throws ClusterException {
		for (ClusterUnit unit : clusterUnits) {
			if (unit.getName().equalsIgnoreCase(name))
				return unit;
		}
		return null;
	}


	@Override
	/**
	 * Returns all cluster units.
	 * @return ClusterUnit[] all cluster units.
	 */
	public ClusterUnit[] getClusterUnits() throws ClusterException {
		// Returns a new array, so changing it does not alter this result's list.
		return clusterUnits.toArray(new ClusterUnit[0]);
	}


	@Override
	/**
	 * Returns the number of cluster units
	 * @return integer: the number of cluster units.
	 */
	public int getNumberOfClusterUnits() throws ClusterException {
		return clusterUnits.size();
	}
	
	
	/**
	 * Adds a new unit to the cluster if it does not already exist. 
	 * @param unit the new cluster unit to add
	 */
	public void addClusterUnit (ClusterUnit unit) {
		// Duplicates are detected with ClusterUnit.equals by a linear scan, and the first-added
		// unit is kept.
		if (! clusterUnits.contains(unit)) {
			clusterUnits.add(unit);
		}
	}
	
	/**
	 * Clear the list of cluster units.
	 */
	public void clear() {	    
		clusterUnits.clear();
	}

}
