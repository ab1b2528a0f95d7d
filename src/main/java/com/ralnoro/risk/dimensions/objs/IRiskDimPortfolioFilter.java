package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioFilter;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the risk dimension portfolio filter object.
 */
public class IRiskDimPortfolioFilter extends IRiskDimObject implements
        RiskDimPortfolioFilter {

    /** 
     * The array of filter lines stored in this object
     */
    protected String[] _filterLines;

    /**
     * Creates a new risk dimension portofolio filter object
     * 
     * @param name - the name
     * @param description - the description
     * @param longDescription - the long description
     * @param modDate - the modification date
     * @param itype - the inheritance type
     * @param otype - the object type
     * @param envLibName - the environment library
     * @param envName - the environment name
     * @param envPath - the environment path
     */
    public IRiskDimPortfolioFilter(final String name, final String description,
            final String longDescription, final Date modDate, final RiskDimInheritanceType itype,
            final RiskDimObjectType otype, final String envLibName, final String envName,
            final String envPath) {
        super(name, description, longDescription, modDate, itype, otype, envLibName,
                envName, envPath);
    }

    /**
     * Creates a new risk dimension portofolio filter object
     * 
     * @param name - the name
     * @param envLibName - the environment library
     * @param envShortName - the environment name
     * @param envPath - the environment path
     */
    public IRiskDimPortfolioFilter(final String name, final String envLibName,
            final String envShortName, final String envPath) {
        super(name, RiskDimObjectType.RISKD_PORTFOLIO_FILTER, envLibName, envShortName,
                envPath);
    }

    /**
     * Creates a new empty risk dimension portofolio filter object
     */
    public IRiskDimPortfolioFilter() {
        super(RiskDimObjectType.RISKD_PORTFOLIO_FILTER);
    }

    /**
     * Returns the filter lines
     * @see com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioFilter
     * @return String[] array of filter lines 
     */
    public String[] getFilterLines() {

        // This never returns null. It returns a copy, so callers cannot change the stored lines.
        if (_filterLines == null) {
            return new String[0];
        }

        final String[] filters = new String[_filterLines.length];
        for (int i = 0; i < filters.length; i++) {
            filters[i] = _filterLines[i];
        }

        return filters;
    }

    /**
     * Sets the filter lines.
     * 
     * @param lines - the array of filter lines.
     */
    public void setFilterLines(final String[] lines) {

        // A null argument is stored as an empty array.
        if (lines == null) {
            _filterLines = new String[0];
            return;
        }

        // The input is copied first so that setStandardQuoting does not rewrite the caller's
        // array.
        final String[] filters = new String[lines.length];
        for (int i = 0; i < filters.length; i++) {
            filters[i] = lines[i];
        }

        // Quoting is normalised on every set, including the call from fromMap.
        IRiskDimPortfolioFilter.setStandardQuoting(filters);

        _filterLines = filters;
    }

    /**
     * @see IRiskDimObject#toMap()
     */
    public Map<String, Object> toMap() {
        final Map<String, Object> map = super.toMap();
        final List<String> filters = new ArrayList<String>();
        // The key is always present and holds an empty list when there are no lines.
        map.put("portfolioFilterLines", filters);

        if (_filterLines != null && _filterLines.length > 0) {
            filters.addAll(Arrays.asList(_filterLines));
        }

        return map;
    }

    /**
     * @see IRiskDimObject#fromMap(java.util.Map)
     */
    @SuppressWarnings("unchecked")
    public void fromMap(final Map<String, Object> map) {
        super.fromMap(map);
        final List<String> filterLines = (List<String>) map.get("portfolioFilterLines");
        // A missing list gives an empty array, which is stored as no lines.
        final String[] lines = new String[(filterLines != null ? filterLines.size() : 0)];
        if (filterLines != null) {
          filterLines.toArray(lines);
        }
        setFilterLines(lines);
    }

    /**
     * Updates the filter data so all quoting is consistent
     * 
     * @param filterLines - the list of filter lines 
     */
    public static void setStandardQuoting(final String[] filterLines) {

        // The array and every element must be non-null. The array is rewritten in place. For
        // example, {"x = 'a'"} becomes {"x = \"a\""}, but if any line holds a double quote nothing
        // changes.
        boolean singleExists = false;
        boolean doubleExists = false;

        for (int i = 0; i < filterLines.length; i++) {

            if (!singleExists) {
                singleExists = (filterLines[i].indexOf('\'') != -1);
            }
            if (!doubleExists) {
                doubleExists = (filterLines[i].indexOf('"') != -1);
            }

            // Once both quote kinds are seen no rewrite will happen, so the scan can stop.
            if (singleExists && doubleExists) {
                break;
            }
        }

        if (singleExists && !doubleExists) {
            for (int i = 0; i < filterLines.length; i++) {
                filterLines[i] = filterLines[i].replace('\'', '"');
            }
        }
    }
}
