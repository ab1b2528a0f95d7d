package com.ralnoro.iquery.execution2;

import com.ralnoro.iquery.execution.instructions.StpNames;

import java.util.Locale;

/**
 * Implemented by the result sets that take, after they were made, the computational locale and
 * the stored process names that the query was run with.
 */
public interface ResultSetUpdateInterface
{
    void setComputationalLocale(Locale computationalLocale);

    void setStpNames(StpNames stpNames);
}
