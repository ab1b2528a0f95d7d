package com.ralnoro.analytics.flows;

/** The run state of a flow. */
public enum FlowState {
    UNDEFINED, PENDING, RUNNING, COMPLETED, FAILED, CANCELED;
}
