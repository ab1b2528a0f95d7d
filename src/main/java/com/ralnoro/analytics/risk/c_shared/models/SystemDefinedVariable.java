package com.ralnoro.analytics.risk.c_shared.models;

/**
 * A variable defined by the system.
 */
public interface SystemDefinedVariable extends Variable {
}
