package com.ralnoro.analytics.simulation.block;

/**
 * This interface is to be implemented by the simulation {@code Block} that provides statistics
 */
public interface BlockStatsGenerator extends StatsGenerator { }
