/*
 * Holds one cell: its column definition and a raw value that the LASR iterators set to a String, a
 * Double or null. The numeric getters convert only Number values and return null for anything
 * else, so a CHARACTER cell reads as null through them.
 */
package com.ralnoro.analytics.crm.lasr.data.impl.lasr;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicData;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataColumn;

/**
 * LASR {@link DynamicData} Implementation
 * 
 */
public class LASRDynamicData implements DynamicData {
    final DynamicDataColumn dataColumn;
    final Object value;

    LASRDynamicData(DynamicDataColumn dataColumn, Object value) {
        this.dataColumn = dataColumn;
        this.value = value;
    }

    @Override
    public DynamicDataColumn getColumnDefinition() {
        return dataColumn;
    }

    /**
     * Truncates toward zero, e.g. Double 3.9 becomes 3; a String such as "12" is not parsed and
     * gives null.
     */
    public Long getLongValue() {
        return (value instanceof Number) ? Long.valueOf(((Number) value).longValue()) : null;
    }

    @Override
    public Integer getIntegerValue() {
        return (value instanceof Number) ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    public Double getDoubleValue() {
        return (value instanceof Number) ? Double.valueOf(((Number) value).doubleValue()) : null;
    }

    @Override
    public String getStringValue() {
        // Numeric cells come back in Double form, e.g. "3.0" rather than "3".
        return null == value ? null : value.toString();
    }
}
