package com.ralnoro.analytics.forecasting.client.api.filter;

import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

import java.util.ArrayList;
import java.util.Map;

/**
 * A named filter built from where-clause elements, with separate maps for display-only, user-sort
 * and system-sort variables.
 */
public interface ServerSideFilter {
    
    /**
     * Adding and removing elements declare no exception, unlike renaming, describing or clearing
     * the filter.
     */
    public void addWhereClauseElement(WhereClauseElement wce);
    
    public void removeWhereClauseElement(WhereClauseElement wce);
    
    /** 
     * Causes this Server Side Filter instance to use the "empty" where 
     * clause.
     * @throws HierarchyFilterException 
     */
    public void setEmptyWhereClause() throws HierarchyFilterException;
    
    /**
     * Returns a raw ArrayList, so element types are not checked by the compiler.
     */
    public ArrayList getWhereClauseElements();
    
    public void setName(String newName) throws HierarchyFilterException;
    
    public String getName();
    
    public void setDescription(String newDesc) throws HierarchyFilterException;
    
    public String getDescription() throws HierarchyFilterException;
    
    public Map getDisplayOnlyVariables();
    
    public void setDisplayOnlyVariables(Map displayVars);
    
    public Map getUserSortVariables();
    
    /**
     * System sort variables have no setter in this interface. Only user sort variables can be
     * replaced.
     */
    public Map getSystemSortVariables();

    public void setUserSortVariables(Map userSortVars);
    
    public boolean isPersistSortedResults();
        
    public void setPersistSortedResults(boolean persistSortedResults);

    /**
     * The count is a double, matching the series totals in FilterProcessor.
     */
    public double getNumFilteredUnits(); 
    
    /** 
     * Sets whether the results of evaluating this ServerSideFilter also 
     * include the default SOF and display columns.
     * @param addMissingContributors  true to add those columns
     */
    public void setAddDefaultSOFAndDisplayColumnsToResults(boolean addMissingContributors);

    /** 
     * Returns whether the results of evaluating this ServerSideFilter also 
     * include the default SOF and display columns.
     * @return boolean
     */
    public boolean isAddDefaultSOFAndDisplayColumnsToResults();
    
    /**
     * Returns a boolean value specifying whether or not the definition of 
     * this filter is valid.
     * 
     * @param project  the project used to determine whether the where clause 
     *                 elements are valid.
     * 
     * @return A boolean value specifying whether this filter is well formed.
     */
    public boolean isDefinitionValid(ForecastingProject project) throws HierarchyFilterException;
}
