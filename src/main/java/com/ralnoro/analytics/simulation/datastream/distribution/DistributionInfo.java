package com.ralnoro.analytics.simulation.datastream.distribution;

/**
 * Registry record filled in field by field by DistributionManager. Lookups by name skip entries
 * whose _class is null.
 */
class DistributionInfo {
   
	public String _displayName;          // Distribution display name
	public String _path;
	public Class  _class = null;         // The distribution class

}
