package com.ralnoro.rtdm.implementation.audit;

/**
 * This is used to classify all events
 *
 */
enum EventLocation {
    /**
     * These names are written through toString() into the audit tables, so renaming one changes
     * the stored values.
     */
    ENGINE,
    FLOW,
    GLOBAL_VARIABLE,
    ACTIVITY,
    SYSTEM_RESOURCE
}
