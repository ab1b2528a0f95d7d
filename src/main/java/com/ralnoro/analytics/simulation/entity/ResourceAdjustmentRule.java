/*
 * Describes which of three conditions keep a resource adjustment pending, as an immutable value
 * with one cached instance per combination of the three flags. create builds each instance on
 * first request into an eight-slot cache under the class lock. Deserialization resolves back to
 * the cached instance, so rules with equal flags are the same object.
 */
package com.ralnoro.analytics.simulation.entity;

/**
 * When a resource adjustment waits: on its schedule, on unseized units, on seized units. The
 * rules are immutable; create() hands out one shared instance per combination.
 */
public final class ResourceAdjustmentRule implements java.io.Serializable {
    private static final ResourceAdjustmentRule[] RULES = new ResourceAdjustmentRule[8];

    private final boolean _pendingOnSchedule;
    private final boolean _pendingOnUnseized;
    private final boolean _pendingOnSeized;

    private ResourceAdjustmentRule(boolean onSchedule, boolean onUnseized, boolean onSeized) {
        _pendingOnSchedule = onSchedule;
        _pendingOnUnseized = onUnseized;
        _pendingOnSeized = onSeized;
    }

    public static synchronized ResourceAdjustmentRule create(boolean pendingOnSchedule, boolean pendingOnUnseized,
            boolean pendingOnSeized) {
        // Each flag has its own bit: schedule 4, unseized 2, seized 1. For example, true, false,
        // true gives 5, so the eight combinations map to slots 0 to 7.
        int key = (pendingOnSchedule ? 4 : 0) | (pendingOnUnseized ? 2 : 0) | (pendingOnSeized ? 1 : 0);
        if (RULES[key] == null) {
            RULES[key] = new ResourceAdjustmentRule(pendingOnSchedule, pendingOnUnseized, pendingOnSeized);
        }
        return RULES[key];
    }

    public boolean isPendingOnSchedule() {
        return _pendingOnSchedule;
    }

    public boolean isPendingOnUnseized() {
        return _pendingOnUnseized;
    }

    public boolean isPendingOnSeized() {
        return _pendingOnSeized;
    }

    /**
     * Replaces a deserialized copy with the shared instance, so rules can still be compared by
     * identity after serialization.
     */
    private Object readResolve() {
        return create(_pendingOnSchedule, _pendingOnUnseized, _pendingOnSeized);
    }

    public String toString() {
        return "ResourceAdjustmentRule[" + _pendingOnSchedule + "," + _pendingOnUnseized + "," + _pendingOnSeized + "]";
    }
}
