package com.ralnoro.analytics.simulation.block.blocktype;

/**
 * Marks types that are eligible to be used as a Server.  This doesn't 
 * actually mean they will be useful, just that they are candidates.
 */
public interface ServerType { }
