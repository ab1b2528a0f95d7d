/*
 * Declares the operations for reading, setting and deleting instrument type data, where every
 * result comes back as a MappedList and every failure as a RiskException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public interface InstrumentTypes
{
    public MappedList getInstrumentTypeCount(String categoryName) throws RiskException;

    public MappedList getInstrumentTypeNames(String categoryName, MappedList categoryNames)
            throws RiskException;

    public MappedList getInstrumentTypeDefaults(String typeName) throws RiskException;

    /**
     * Attributes are looked up by both a type name and a system name;
     * deleteInstrumentTypeAttributes takes the same pair.
     */
    public MappedList getInstrumentTypeAttributes(String typeName, String systemName)
            throws RiskException;

    /**
     * Unlike the other operations, this setter takes its input as a MappedList, yet still returns
     * a MappedList.
     */
    public MappedList setInstrumentTypeAttributes(String typeName, MappedList methodNamesArgsMap)
            throws RiskException;

    public MappedList deleteInstrumentTypeAttributes(String typeName, String systemName)
            throws RiskException;
}
