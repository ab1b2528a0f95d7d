package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Used for identifying which Variables should be embedded into an instrument
 */
public interface InstrumentVariable extends VarOutInstSupport {

}
