package com.ralnoro.analytics.simulation.block.blocktype;

/**
 * Marks types that are eligible to be used as a Queue.  This doesn't 
 * actually mean they will be useful, just that they are candidates.
 */
public interface QueueType { }
