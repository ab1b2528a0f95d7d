/*
 * Wraps a FilterVariable for display and sorting. It caches the variable's type, lazily looks up a
 * readable long name by type, and shows that name through toString. As a Comparator it orders
 * adapters by trimmed long name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;

import java.util.Comparator;

public  class FilterVariableAdapter implements Comparator
{
    private FilterVariable filterVariable;
    private String longName;
    /**
     * -1 marks the type as not yet read from filterVariable.
     */
    private int type = -1;
    
    public FilterVariableAdapter()
    {
    }
    
    public FilterVariableAdapter(FilterVariable filterVariable)
    {
       this();
       this.filterVariable = filterVariable;
    }
    
    public FilterVariableAdapter(FilterVariable filterVariable, String longName)
    {
       this(filterVariable);
       this.longName = longName;
    }
    
    public FilterVariable getFilterVariable()
    {
      return this.filterVariable;
    }
    
    public void setFilterVariable(FilterVariable filterVariable)
    {
        this.filterVariable = filterVariable;
    }
    
    /**
     * Delegates to FilterVariable.equals, so this adapter's variable must be set.
     */
    public boolean isEquals(FilterVariableAdapter fv)
    {
      return filterVariable.equals(fv.getFilterVariable());
    }
    
    /**
     * Reads the type from filterVariable on the first call. If no variable is set, or the variable
     * itself reports -1, the lookup repeats on every call.
     */
    public int getType()
    {
      if(type == -1 && filterVariable != null){
        type = filterVariable.getType();
      }
      return type;
    }
    
    public String getLongName()
    {
      // Resolved once and kept; a name given to the constructor is never replaced. Types other
      // than those below leave it null, so toString then returns null.
      if(longName == null && filterVariable != null){
        int filterType = filterVariable.getType();
        // 1006, 1007 and 1014 are statistic-of-fit types; 1012 model properties; 1013 descriptive statistics
        if(filterType == 1007 || filterType == 1006 || filterType == 1014)
        {
          longName = (String) PropertiesNameDescriptionMap.getStatisticOfFitLongName(filterVariable.getName());
        }
        else if(filterType == 1012){
          longName = (String) PropertiesNameDescriptionMap.getModelPropertyDescription(filterVariable.getName());
        }
        else if(filterType == 1013){
          longName = (String) PropertiesNameDescriptionMap.getDescriptiveStatisticValue(filterVariable.getName());
        }
      }
      return longName;
    }
    
    public String toString()
    {
      return getLongName();
    }
    
    /**
     * The receiver is ignored, so any adapter, even one built with no variable, can serve as the
     * comparator. Both long names must be non-null, and trimming makes " Mean" and "Mean" compare
     * equal.
     */
    public int compare(Object o1,Object o2)
    {
      FilterVariableAdapter f1 = (FilterVariableAdapter)o1;
      FilterVariableAdapter f2 = (FilterVariableAdapter)o2;
      
      return f1.getLongName().trim().compareTo(f2.getLongName().trim());
   }
  
}
