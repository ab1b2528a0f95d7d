package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * A product build option choice of a data filter as stored: the data mart table and variable of
 * the option, its values (as stored, one string) and whether they are excluded.
 */
public class ProductBuildOptionEntry
{
    private final ID _dmTableId;
    private final ID _varId;
    private final String _valueString;
    private final boolean _exclusionFlag;

    public ProductBuildOptionEntry(ID dmTableId, ID varId, String valueString, boolean exclusionFlag)
    {
        _dmTableId = dmTableId;
        _varId = varId;
        _valueString = valueString;
        _exclusionFlag = exclusionFlag;
    }

    public ID getDmTableId()
    {
        return _dmTableId;
    }

    public ID getVarId()
    {
        return _varId;
    }

    public String getValueString()
    {
        return _valueString;
    }

    public boolean getExclusionFlag()
    {
        return _exclusionFlag;
    }
}
