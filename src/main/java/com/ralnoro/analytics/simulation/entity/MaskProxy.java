package com.ralnoro.analytics.simulation.entity;

/**
 * This interface is implemented by the classes that mask entities, such as
 * ResourceEntityMaskProxy 
 */
public interface MaskProxy {
    /**
     * Returns the entity to be masked
     */
    Object getMasked();
    
    /**
     * Returns the masks repository
     */
    MaskStacks getMaskStacks();

    /**
     * Disposes the object
     */
    void dispose();
}
