package com.ralnoro.analytics.simulation.block.des.queue.policy;

/**
 * An enumeration of supported tie braking policies for a set of Prioritization criteria 
 *
 */
enum TieBreakingPolicyEnum {
	/**
	 * FIFO and LIFO here are enum constants, separate from the registered policy display names.
	 */
	FIFO, LIFO, Random
	
}
