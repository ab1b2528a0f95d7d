package com.ralnoro.analytics.crm.lasr.data.client;

import java.util.List;

/**
 * A table of dynamic data (held in memory on an analytic server): its qualified name and its
 * columns.
 */
public interface DynamicDataTable
{
    String getName();

    List<? extends DynamicDataColumn> getColumns();
}
