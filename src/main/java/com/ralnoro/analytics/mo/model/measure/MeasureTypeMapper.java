package com.ralnoro.analytics.mo.model.measure;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

/**
 * Gives the attribute type code that the stored processes pass for the measure of a filter rule
 * (customer_attribute_type, comm_attribute_type): the code of the measure's value type, numeric or
 * character, as the measure filter stored process passes it for its rules.
 */
public class MeasureTypeMapper
{
    public int getMeasureTypeCode(Scenario scenario, MeasureFilterType filterType, IMeasure measure)
    {
        return measure.getValueType().getCode();
    }
}
