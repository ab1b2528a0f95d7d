package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.rmi.ForecastableUnitRmi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * HierarchyFilter is used to define which units in a hierarchy tree are considered forecastable and which
 * are considered exceptions or excluded.
 */
public class HierarchyFilter implements Serializable 
{
   /**
    * Elements are combined with AND and evaluated in insertion order.
    */
   private ArrayList hierarchyFilterElements = new ArrayList();

   private String name;

   private String description;

   // determines if this filter will be considered 
   // when determining if particular unit should be exception
   // or not
   private boolean isException = false;

   /**
    * Constructs a new HierarchyFilter instance.
    */
   public HierarchyFilter() 
   {
   } 

   /**
    * Applies all filter elements to the hierarchy filter. If none of the filter elements together block 
    * the forecastable unit (AND filter), method returns true.
    * If one of filter elements blocks forecastable unit (AND filter), method returns false.
    * 
    * @param updateExceptionListForUnit if set to true, and if this is an exception filter (isException flag is set to 
    * true), unit will be added to unit exceptions.
    * @return result returns true if forecastable unit is not blocked, false otherwise
    */
   public boolean filter(ForecastableUnit forecastableUnit, boolean updateExceptionListForUnit) throws HierarchyFilterException 
   {
      // The result starts as true, so a filter with no elements accepts every unit.
      boolean result = true;

      Iterator iter = hierarchyFilterElements.iterator();

      while(iter.hasNext()) 
      {
         HierarchyFilterElement filterElement = (HierarchyFilterElement)iter.next();
         // Evaluation stops at the first element that rejects the unit, and later elements are not
         // evaluated.
         result = filterElement.filter(forecastableUnit);

         if(!result) 
         {
            break;
         }
      } 

      // An exception is recorded only for an accepted unit, only when the caller asks, and only
      // for an exception filter. The filter name is what gets recorded. The unit is cast to
      // ForecastableUnitRmi, so a unit of another kind throws ClassCastException here.
      if(result && updateExceptionListForUnit) 
      {
         // if this filter is marked as exception and if the result is true,
         // it means that the unit needs to be marked as exception.
         if(isException()) 
         {
           ((ForecastableUnitRmi)forecastableUnit).addException(name);
         }
      }

      return result;
   } 

   /**
    * Adds new hierarchy filter element to hierarchy filter.
    */
   public void addHierarchyFilterElement(HierarchyFilterElement hierarchyFilterElement) 
   {
      hierarchyFilterElements.add(hierarchyFilterElement);
   }

   /**
    * Removes hierarchy filter element from hierarchy filter.
    */
   public void removeHierachyFilterElement(HierarchyFilterElement hierarchyFilterElement) 
   {
      hierarchyFilterElements.remove(hierarchyFilterElement);
   }

   /**
    * Sets name of the filter.
    */
   public void setName(String name) throws HierarchyFilterException 
   {
      this.name = name;
   }

   /**
    * Gets filter name as a string.
    * 
    * @return String name of the filter.
    */
   public String getName() 
   {
      return name;
   }

   /**
    * Sets description for the filter. 
    * @param description of the filter.
    */
   public void setDescription(String description) throws HierarchyFilterException 
   {
      this.description = description;
   } 

   /**
    * Returns the description of the filter.
    * 
    * @return           description of the filter.
    */
   public String getDescription() throws HierarchyFilterException 
   {
      return description;
   } 

   /**
    * Indicates if this hierarchy filter is meant as a exception filter,
    * meaning that every unit accepted by this filter will be considered as
    * an exception.
    * @return True if this filter is an exception filter, false otherwise.
    */ 
   public boolean isException() 
   {
      return isException;
   } 

   /**
    * Sets given hierarchy filter as exception hierarchy filter.
    * 
    * @param exception   indicates wather the filter is an exception filter.
    */
   public void setException(boolean exception) 
   {
      this.isException = exception;
   } 

   /**
    * This returns the live list, not a copy.
    */
   public ArrayList getHierarchyFilterElements() {
      return hierarchyFilterElements;
   }

   /**
    * The list is replaced outright. A null list makes filter throw NullPointerException.
    */
   public void setHierarchyFilterElements(ArrayList arrayList) {
      hierarchyFilterElements = arrayList;
   }

}
