package com.ralnoro.analytics.mo.model.measure;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.IPersistent;

import java.io.Serializable;

/**
 * A value-bearing measure or a measure filter. The shown filter returns true here, always NUMERIC,
 * an empty value and null distinct values.
 */
public interface IMeasure extends Serializable, INameable, ICopyable, IPersistent {


    public boolean isFilterMeasure();

    public String getValue();

    public MeasureValueType getValueType();

    /**
     * Returns an array of the distinct character values found for this measure or null if this is a measure filter
     * (measure filters don't have distinct character values)
     * @return an array of distinct character values found for this measure or null if this is a measure filter
     */
    public String[] getDistinctCharacterValuesAsStrings();

}
