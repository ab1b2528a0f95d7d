package com.ralnoro.iquery.strategies.sas.oma;

import com.ralnoro.iquery.execution.OverrideLocaleInterface;
import com.ralnoro.iquery.execution.OverrideMLSLookupsInterface;
import com.ralnoro.iquery.execution.OverrideStpNamesInterface;
import com.ralnoro.iquery.execution.instructions.StpNames;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.physical.MLSLookup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The base of the engine's strategies: the overrides that a query container hands on (computational locale, stored
 * process names, MLS lookups) and the auxiliary data selections that a strategy makes for a query (an export's detail
 * or create-table selection), which the query container disposes of when it closes.
 */
public abstract class AbstractStrategy implements OverrideLocaleInterface, OverrideStpNamesInterface,
        OverrideMLSLookupsInterface
{
    private Locale _computationalLocale = null;
    private StpNames _stpNames = null;
    private Map<String, MLSLookup> _mlsLookups = null;
    private final List<DataSelection> _auxDataSelections = new ArrayList<DataSelection>();

    public Locale getComputationalLocale()
    {
        return _computationalLocale;
    }

    public void setComputationalLocale(Locale locale)
    {
        _computationalLocale = locale;
    }

    public StpNames getStpNames()
    {
        return _stpNames;
    }

    public void setStpNames(StpNames stpNames)
    {
        _stpNames = stpNames;
    }

    public Map<String, MLSLookup> getMLSLookups()
    {
        return _mlsLookups;
    }

    public void setMLSLookups(Map<String, MLSLookup> mlsLookupsByColumnName)
    {
        _mlsLookups = mlsLookupsByColumnName;
    }

    /**
     * @return the data selections this strategy made for its queries (the live list).
     */
    public List<DataSelection> getAuxDataSelections()
    {
        return _auxDataSelections;
    }
}
