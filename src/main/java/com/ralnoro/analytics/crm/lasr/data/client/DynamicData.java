package com.ralnoro.analytics.crm.lasr.data.client;

/**
 * A value of a column of dynamic data (implemented for the LASR server by LASRDynamicData).
 */
public interface DynamicData
{

    public DynamicDataColumn getColumnDefinition();

    public Long getLongValue();

    public Integer getIntegerValue();

    public Double getDoubleValue();

    public String getStringValue();

}
