package com.ralnoro.analytics.components.representations;

/** The run state of a pipeline component. */
public enum ComponentState {
    UNDEFINED, MODIFIED, QUEUED, RUNNING, COMPLETED, FAILED, CANCELED;

    /** True while the component waits to run or runs. */
    public boolean isRunning() {
        return this == QUEUED || this == RUNNING;
    }
}
