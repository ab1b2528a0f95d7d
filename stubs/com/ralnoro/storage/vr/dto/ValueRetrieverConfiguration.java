/*
 * Stand-in for the platform's com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration (outside code that cannot be had
 * here): where a prompt's values come from, with only the members that the suite's callers use.
 */
package com.ralnoro.storage.vr.dto;

/** Where a prompt's values come from: a query against a data source (dynamic) or a fixed list (static). */
public abstract class ValueRetrieverConfiguration implements java.io.Serializable
{
    /** True when the values are read from a data source, false for a fixed list. */
    public abstract boolean isDynamicSource();
}
