package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ByVariable filter is used to filter forecastable units based on the passed by variable to
 * value pairs.
 */
public class ByVariableFilter extends HierarchyFilterElement 
{
   private ArrayList byVariableValues;


   public ByVariableFilter() 
   {
     byVariableValues = new ArrayList();
   }


   /**
    * A unit is accepted only if every stored by-variable value has a match among the unit's
    * values. Names match ignoring case and values match by equals. With no stored values the loop
    * never runs, and the result stays false.
    */
   public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException 
   {
     boolean result = false;  

     ByVariableValue[] unitByVariableValues = forecastableUnit.getByVariableValues();
     // A unit with fewer by values than the filter cannot match them all, so it is rejected early.
     if(unitByVariableValues.length < byVariableValues.size()) 
     {
       return false;
     } 
     else 
     {
       Iterator iter = byVariableValues.iterator();

       while(iter.hasNext()) 
       {
         ByVariableValue filterByVariableValue = (ByVariableValue)iter.next();
         String filterByVariableName = filterByVariableValue.getByVariable().getSystemName();

         // pessimistic assumption, proove the opposite
         result = false;
         for(int i=0; i < unitByVariableValues.length; i++) 
         {
           String unitByVariableName = unitByVariableValues[i].getByVariable().getSystemName();

           // we break loop if by variable names and value are equal
           if(filterByVariableName.equalsIgnoreCase(unitByVariableName) &&
           filterByVariableValue.getValue().equals(unitByVariableValues[i].getValue())) 
           {
             result = true;
             break;
           }
         } 

         // every by variable value of the filter has to match
         if(!result) 
         {
           break;
         }
       } 
     } 

     return result;
   } 

   /**
    * Adds new by variable to by value and by variable value pair to the filter.
    */
   public void addByVariableValue(ByVariableValue byVariableValue)
   {
     byVariableValues.add(byVariableValue);
   }


   /**
    * Removes by variable to by value and by variable value pair from the filter.
    */
   public void removeByVariableValue(ByVariableValue byVariableValue) 
   {
     byVariableValues.remove(byVariableValue);
   }


   /**
    * Returns string representation of the filter.
    * 
    * @return    String representing the object in human readable form.
    */
   public String toString() 
   {
     StringBuffer sb = new StringBuffer();

     sb.append("ByVariableFilter, number of by variables: ").append(byVariableValues.size());

     return sb.toString();
   } 

   /**
    * This returns the live list, and changes made through it affect this filter.
    */
   public ArrayList getByVariableValues() {
      return byVariableValues;
   }

   public void setByVariableValues(ArrayList arrayList) {
      byVariableValues = arrayList;
   }

}
