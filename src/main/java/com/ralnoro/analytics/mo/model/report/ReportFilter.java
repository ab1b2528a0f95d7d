package com.ralnoro.analytics.mo.model.report;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.PersistantModel;
import com.ralnoro.analytics.mo.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of one type, holding its selectable values and the one currently selected.
 */
public class ReportFilter extends PersistantModel implements ICopyable
{
   private static final long serialVersionUID = 1L;
   
   private ReportFilterType reportFilterType;
   /**
    * Starts empty. setFilterValues stores the caller's list as given, and a null list makes the
    * methods below throw NullPointerException.
    */
   private List filterValues = new ArrayList();
   
   private ReportFilterValue selectedFilterValue;
   
   /**
    * Creates a copy of this report filter.
    * 
    * @return ReportFilter reference to a copy of this report filter. 
    */
   public Object copy()
   {
      // field by field copy
      ReportFilter copy = new ReportFilter();
      copy.setId(this.getId());
      
      copy.reportFilterType = this.reportFilterType; // share the report filter type (no need for a new one)
      if (this.selectedFilterValue != null) 
      {
         // Copied separately from the list, so in the copy it is a distinct object from any
         // matching list entry.
         copy.selectedFilterValue = (ReportFilterValue) this.selectedFilterValue.copy();
      }
      
      copy.filterValues = CollectionUtil.copyList(this.filterValues);
      
      return copy;
   }
   
   
   /**
    * @return Returns the reportFilterType.
    */
   public ReportFilterType getReportFilterType()
   {
      return reportFilterType;
   }
   /**
    * @param reportFilterType The reportFilterType to set.
    */
   public void setReportFilterType(ReportFilterType reportFilterType)
   {
      this.reportFilterType = reportFilterType;
   }
   
   /**
    * @return Returns the filterValues.
    */
   public List getFilterValues()
   {
      return filterValues;
   }
   /**
    * @param filterValues The filterValues to set.
    */
   public void setFilterValues(List filterValues)
   {
      this.filterValues = filterValues;
   }
   
   /** 
    * @return String [] of string values.
    */
   public String[] getFilterValuesAsStrings()
   {
      String[] stringValues = new String[filterValues.size()];  
      
      for (int i = 0; i < filterValues.size(); i++)
      {
         // Elements must be ReportFilterValue or this cast throws ClassCastException. Output keeps
         // list order.
         ReportFilterValue value = (ReportFilterValue) filterValues.get(i);
         stringValues[i] = value.getName();
      }
      
      return stringValues;
   }
   
   /**
    * @return Returns the selectedFilterValue.
    */
   public ReportFilterValue getSelectedFilterValue()
   {
      return selectedFilterValue;
   }
   /**
    * @param selectedFilterValue The selectedFilterValue to set.
    */
   public void setSelectedFilterValue(ReportFilterValue selectedFilterValue)
   {
      this.selectedFilterValue = selectedFilterValue;
   }
   
   /**
    * Remove the named filter value from the list.
    * 
    * @param filterValue String name of the filter value to remove.
    */
   public void removeFilterValue(String filterValue)
   {
      for (int i = 0; i < filterValues.size(); i++)
      {
         ReportFilterValue value = (ReportFilterValue) filterValues.get(i);
         // Only the first value with this name is removed, and a null name throws
         // NullPointerException. The selected value is left as is.
         if (filterValue.equals(value.getName()))
         {
            // Removes by index. Breaking right after is needed because later elements shift down
            // one place.
            filterValues.remove(i);
            break;
         }
      }
   }
}
