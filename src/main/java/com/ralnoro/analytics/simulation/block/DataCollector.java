package com.ralnoro.analytics.simulation.block;

/**
 * A block that collects data as the simulation runs.
 */
public interface DataCollector {
    enum CollectionType {
        SCALAR, VECTOR
    }

    CollectionType getCollectionType();
}
