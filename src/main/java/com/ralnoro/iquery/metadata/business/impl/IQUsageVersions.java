package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.util.UsageVersion;

/**
 * Class that maintains all usage versions.
 */
public class IQUsageVersions
{
	
	public static UsageVersion VERSION_ZERO = new UsageVersion(0, 0, 0);
	
	/**
	 * INFOMAP_UPGRADE_VERSION points at this value, and CURRENT_VERSION points at VERSION_94.
	 */
	public static UsageVersion VERSION_92 = new UsageVersion(1, 3, 0);

	public static UsageVersion VERSION_92M3 = new UsageVersion(1, 5, 0);

	/**
	 * The usage version for SAS 9.3 and above.
	 */
	public static UsageVersion VERSION_93 = new UsageVersion(1, 8, 0);

	/**
	 * The usage version for SAS 9.4 and above.
	 */
	public static UsageVersion VERSION_94 = new UsageVersion(1, 10, 0);

	/**
	 * The current version to which models will be upgraded when they are saved/overwritten 
	 * by <em>this/current</em> version of the BI data services API. 
	 */
	public static UsageVersion CURRENT_VERSION = VERSION_94;

	/**
	 * The version used when doing the initial upgrade of an information map.
	 */
	public static UsageVersion INFOMAP_UPGRADE_VERSION = VERSION_92;

	/**
	 * Returns the later of the two versions. When they are equal, v1 is returned. A null v1 throws
	 * NullPointerException.
	 */
	static UsageVersion max(UsageVersion v1, UsageVersion v2)
	{
		UsageVersion out = v1;
		if( v1.compareTo( v2 ) < 0 )
			out = v2;

		return out;
	}

}
