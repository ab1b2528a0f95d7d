package com.ralnoro.analytics.simulation.entity;

/**
 * The process that changes the resource entities
 *
 */
public abstract class ResourceAdjuster {

    /**
     * Returns the pending change for the resource
     */
    public abstract Object getAdjustment(ResourceEntity target);

    /**
     * Registers this adjuster as a pending change of the resource
     */
    public boolean addTarget(ResourceEntity target) {
        // Always true; the resource ignores an adjuster that is already pending.
        target.addPendingChange(this);

        return true;
    }

    /**
     * Removes this adjuster from the pending changes of the resource
     */
    public boolean removeTarget(ResourceEntity target) {
        // False when the resource has no pending list or this adjuster is not in it.
        return target.removePendingChange(this);
    }

    /**
     * Applies the change
     */
    public abstract void adjust(ResourceEntity target);
}
