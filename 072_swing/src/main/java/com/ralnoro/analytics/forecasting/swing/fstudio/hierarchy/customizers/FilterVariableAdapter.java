/*
 * Holds a FilterVariable and a display name. getLongName fills in the name on first use from
 * PropertiesNameDescriptionMap, choosing the lookup by the variable's type, and both toString and
 * compare go through it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;

import java.util.Comparator;

/**
 * Wraps a filter variable with its descriptive long name and sorts
 * variables by that name.
 */

public class FilterVariableAdapter implements Comparator {

    private FilterVariable filterVariable;
    private String longName;
    /**
     * -1 marks a type not yet read; getType copies it from the variable on first call and keeps
     * returning -1 while the variable is null.
     */
    private int type = -1;

    public FilterVariableAdapter() {
    }

    public FilterVariableAdapter(FilterVariable fv) {
        this();
        filterVariable = fv;
    }

    /**
     * A name given here is kept, so getLongName skips the lookup.
     */
    public FilterVariableAdapter(FilterVariable fv, String longName) {
        this(fv);
        this.longName = longName;
    }

    public FilterVariable getFilterVariable() {
        return filterVariable;
    }

    public void setFilterVariable(FilterVariable fv) {
        filterVariable = fv;
    }
    
    public boolean isEquals(FilterVariableAdapter fv) {
        return filterVariable.equals(fv.getFilterVariable());
    }
    
    public int getType() {
        if (type == -1) {
            if (filterVariable != null) {
                type = filterVariable.getType();
            }
        }
        return type;
    }

    public String getLongName() {
    	
        // A lookup runs only while no name is cached. A null result, or a type other than 1006,
        // 1007, 1012, 1013 or 1014, leaves the name null, and the lookup is tried again on the
        // next call.
        if (longName == null && filterVariable!= null) {
        	int filterType = filterVariable.getType();
        	// the long name is looked up according to the variable's type
        	if(filterType == 1007 || filterType == 1006 || filterType == 1014){
        		longName = (String) PropertiesNameDescriptionMap
                    .getStatisticOfFitLongName(filterVariable.getName());
        	}else if(filterType == 1012){
        		longName = (String) PropertiesNameDescriptionMap
                    .getModelPropertyDescription(filterVariable.getName());
        	}else if(filterType == 1013){
        		longName = (String) PropertiesNameDescriptionMap
                    .getDescriptiveStatisticValue(filterVariable.getName());
        	}
        }
        return longName;
    }

    public String toString() {
        return getLongName();
    }

    /**
     * Compare two filter variables by their trimmed long names.
     */
    public int compare(Object o1, Object o2) {
        FilterVariableAdapter f1 = (FilterVariableAdapter) o1;
        FilterVariableAdapter f2 = (FilterVariableAdapter) o2;

        String s1 = f1.getLongName();
        String s2 = f2.getLongName();

        // Names are trimmed before String.compareTo, so leading or trailing spaces do not affect
        // the order; case still does.
        return (s1.trim().compareTo(s2.trim()));
    }
}
