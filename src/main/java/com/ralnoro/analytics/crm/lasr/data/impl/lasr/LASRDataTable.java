package com.ralnoro.analytics.crm.lasr.data.impl.lasr;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataTable;

import java.util.List;

/**
 * A table loaded on the LASR server: its qualified name and its columns.
 */
public class LASRDataTable implements DynamicDataTable
{
    private final String name;
    private final List<LASRDataColumn> columns;

    public LASRDataTable(String name, List<LASRDataColumn> columns)
    {
        this.name = name;
        this.columns = columns;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public List<LASRDataColumn> getColumns()
    {
        return columns;
    }
}
