package com.ralnoro.rtdm.implementation.audit;

/**
 * This is used to classify all events
 *
 */
enum EventOperation {
    /**
     * These names are written through toString() into the audit tables, so renaming one changes
     * the stored values.
     */
    START,
    STOP,
    ACTIVATE,
    DEACTIVATE,
    ADD,
    CHANGE_VALUE,
    DELETE,
	CACHED
}
