package com.ralnoro.analytics.simulation.block;

/**
 * A block whose state can be collected into a data set.
 */
public interface Collectable {
    int collectData(Object dataSet);
}
