/*
 * Declares two package-private constants choosing whether the highest or the lowest value ranks
 * first.
 */
package com.ralnoro.analytics.simulation.block.des.queue.policy;

enum PriorityOrderEnum
{
   HighestValueHasHighestPriority, LowestValueHasHighestPriority; 
}
