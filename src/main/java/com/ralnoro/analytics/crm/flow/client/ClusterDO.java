/*
 * Holds one cluster's statistics for a cluster node as getter and setter pairs on private fields;
 * equals compares all ten fields, and hashCode uses only the name, which stays consistent because
 * equal clusters have equal names.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * One cluster of a cluster node: its name, its variable description, its count, its centroid and
 * bounds, and whether it is the outlier cluster.
 */
public class ClusterDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _clusterName;
	private String _varDescription;
	private long _count;
	/**
	 * Centroid and bounds are plain doubles that default to 0.0, so an unset cluster has a zero
	 * centroid and zero-width bounds.
	 */
	private double _centroidX;
	private double _centroidY;
	private double _minX;
	private double _maxX;
	private double _minY;
	private double _maxY;
	private boolean _isOutlier;

	public String getClusterName() { return _clusterName; }
	public void setClusterName(String clusterName) { _clusterName = clusterName; }

	public String getVarDescription() { return _varDescription; }
	public void setVarDescription(String varDescription) { _varDescription = varDescription; }

	public long getCount() { return _count; }
	public void setCount(long count) { _count = count; }

	public double getCentroidX() { return _centroidX; }
	public void setCentroidX(double centroidX) { _centroidX = centroidX; }

	public double getCentroidY() { return _centroidY; }
	public void setCentroidY(double centroidY) { _centroidY = centroidY; }

	public double getMinX() { return _minX; }
	public void setMinX(double minX) { _minX = minX; }

	public double getMaxX() { return _maxX; }
	public void setMaxX(double maxX) { _maxX = maxX; }

	public double getMinY() { return _minY; }
	public void setMinY(double minY) { _minY = minY; }

	public double getMaxY() { return _maxY; }
	public void setMaxY(double maxY) { _maxY = maxY; }

	public boolean getIsOutlier() { return _isOutlier; }
	public void setIsOutlier(boolean isOutlier) { _isOutlier = isOutlier; }

	/**
	 * Two clusters are equal when their names, descriptions, counts, centroids, bounds and outlier
	 * flags are equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj) { return true; }
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain ClusterDO.
		if ((obj == null) || (getClass() != obj.getClass())) { return false; }
		ClusterDO other = (ClusterDO) obj;
		// Doubles are compared with ==, so a NaN coordinate makes a cluster unequal to any other
		// instance, even a field-for-field copy, while 0.0 and -0.0 count as equal.
		return areEqual(_clusterName, other._clusterName) && areEqual(_varDescription, other._varDescription)
			&& _count == other._count && _centroidX == other._centroidX && _centroidY == other._centroidY
			&& _minX == other._minX && _maxX == other._maxX && _minY == other._minY && _maxY == other._maxY
			&& _isOutlier == other._isOutlier;
	}

	public int hashCode() {
		// A null name hashes to 0, and clusters with the same name that differ elsewhere share a
		// bucket.
		return _clusterName == null ? 0 : _clusterName.hashCode();
	}
}
