package com.ralnoro.analytics.simulation.block;

/**
 * This interface provides common behavior for stats of a {@code Block}
 */
public interface BlockStats {
	/**
	 * Returns block name for this statistics
	 * @return The name of the block
	 */
	String getBlockName();
	/**
	 * Returns block id of the {@code Block} that generated this stats
	 * @return The id of the block
	 */
	Integer getBlockId();
	/**
	 * Returns when these stats are calculated
	 * @return The sim time for the stats calculation
	 */
	double getTime();
}
