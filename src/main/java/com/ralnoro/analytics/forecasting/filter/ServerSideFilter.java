/*
 * Declares the operations of a filter kept on the server side. It holds a list of where-clause
 * elements, a name and description, maps of display-only, user-sort and system-sort variables, and
 * two result flags. It also reports a filtered unit count and checks its definition against a
 * ForecastingProject. Setters for the where clause, name and description may throw
 * HierarchyFilterException.
 */
package com.ralnoro.analytics.forecasting.filter;

import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;

import java.util.ArrayList;
import java.util.Map;

/**
 * A ServerSideFilter represents the filter that is defined on the server side.
 */
public interface ServerSideFilter
{
   /**
    * WhereClauseElement instances count as equal when their text forms match.
    */
   void addWhereClauseElement(WhereClauseElement elem);

   void removeWhereClauseElement(WhereClauseElement elem);

   void setEmptyWhereClause() throws HierarchyFilterException;

   ArrayList getWhereClauseElements();

   void setName(String name) throws HierarchyFilterException;

   String getName();

   void setDescription(String aDescription) throws HierarchyFilterException;

   String getDescription() throws HierarchyFilterException;

   Map getDisplayOnlyVariables();

   void setDisplayOnlyVariables(Map vars);

   Map getUserSortVariables();

   Map getSystemSortVariables();

   void setUserSortVariables(Map userSortVars);

   boolean isPersistSortedResults();

   void setPersistSortedResults(boolean persistSortedResults);

   double getNumFilteredUnits();

   void setAddDefaultSOFAndDisplayColumnsToResults(boolean addDefaultSOFAndDisplayColumnsToResults);

   boolean isAddDefaultSOFAndDisplayColumnsToResults();

   /**
    * Return true if a filter is "valid", false otherwise.
    */
   boolean isDefinitionValid(ForecastingProject fproj) throws HierarchyFilterException;
}
