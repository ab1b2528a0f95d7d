package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioInputList;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the risk dimension portfolio input list object.
 */
public class IRiskDimPortfolioInputList extends IRiskDimObject implements
		RiskDimPortfolioInputList {

    /**
     * The array of data source names stored.
     */
    protected String[] _dataSourceNames;

    /**
     * Creates a new portfolio input list object.
     * 
     * @param name - the name
     * @param description - the description
     * @param longDescription - the long description
     * @param modDate - the modification date
     * @param itype - the inheritance type
     * @param envLibName - the environment library name
     * @param envName - the environment name
     * @param envPath - the environment path
     */
    public IRiskDimPortfolioInputList(final String name,
            final String description, final String longDescription,
            final Date modDate, final RiskDimInheritanceType itype,
            final String envLibName, final String envName, final String envPath) {

        // The object type is always fixed to RISKD_PORTFOLIO_INPUT_LIST.
        super(name, description, longDescription, modDate, itype,
                RiskDimObjectType.RISKD_PORTFOLIO_INPUT_LIST, envLibName, envName, envPath);
    }

    /**
     * Creates a new portfolio input list object.
     * 
     * @param name - the name
     * @param envLibName - the environment library name
     * @param envShortName - the environment name
     * @param envPath - the environment path
     */
    public IRiskDimPortfolioInputList(final String name,
            final String envLibName, final String envShortName,
            final String envPath) {

        super(name, RiskDimObjectType.RISKD_PORTFOLIO_INPUT_LIST, envLibName, envShortName, envPath);
    }

    /**
     * Creates a new empty portfolio input list object.
     */
    public IRiskDimPortfolioInputList() {
        super(RiskDimObjectType.RISKD_PORTFOLIO_INPUT_LIST);
    }

    /**
     * Returns the data source names array.
     * 
     * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioInputList#getDataSourceNames()
     * @return String[] array of data source names
     */
    public String[] getDataSourceNames() {
        // This returns the stored array itself, which is null until set, because no constructor
        // sets it.
        return _dataSourceNames;
    }

    /**
     * Sets the data source names array.
     * 
     * @param dataSourceNames - an array of data source names to store in the input list
     */
    public void setDataSourceNames(final String[] dataSourceNames) {
        // A null argument becomes an empty array. A non-null array is kept by reference, so later
        // changes by the caller show here.
        _dataSourceNames = dataSourceNames == null ? new String[0]
                : dataSourceNames;
    }

    /**
     * @see IRiskDimObject#toMap()
     */
    public Map<String, Object> toMap() {
        final Map<String, Object> map = super.toMap();
        final List<String> lists = new ArrayList<String>();
        final String[] sources = getDataSourceNames();
        // Null names give an empty list, and the "DATASOURCES" key is always written.
        if (sources != null) {
            lists.addAll(Arrays.asList(sources));
        }

        map.put("DATASOURCES", lists);

        return map;
    }

    /**
     * @see IRiskDimObject#fromMap(java.util.Map)
     */
    @SuppressWarnings("unchecked")
    public void fromMap(final Map<String, Object> map) {
        // A null map leaves the object unchanged, without calling the base class.
        if (map == null) {
            return;
        }
        
        super.fromMap(map);
        
        final List<String> datasources = (List<String>) map.get("DATASOURCES");


        // A missing or empty list keeps whatever names were already set.
        if (datasources == null || datasources.size() == 0) {
        	System.out.println("no sources.");
            return;
        }

        // The array is sized to the list, so toArray fills it in place.
        String[] datasourcesA = new String[datasources.size()];
        datasourcesA = datasources.toArray(datasourcesA);

        setDataSourceNames(datasourcesA);
    }

}
