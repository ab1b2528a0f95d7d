package com.ralnoro.analytics.simulation.block;

/**
 * This interface is to be implemented by the simulation {@code Block} that should be treated as a
 * black box and ignored by the GUI.
 * This is only a way to flag the block in compile time.
 */
public interface BlackBox { }
