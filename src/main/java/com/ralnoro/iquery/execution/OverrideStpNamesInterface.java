package com.ralnoro.iquery.execution;

import com.ralnoro.iquery.execution.instructions.StpNames;

/**
 * Implemented by the strategies and code generators that accept the names of the stored
 * processes that the generated code calls, set from outside.
 */
public interface OverrideStpNamesInterface
{
    /**
     * @return the names set from outside, or null when none were set
     */
    StpNames getStpNames();

    /**
     * Keeps the given instance itself (not a copy).
     */
    void setStpNames(StpNames stpNames);
}
