package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;

/**
 * Note filter is used to filter forecastable units based on the note associated with the forecastable unit.
 */
public class NoteFilter extends HierarchyFilterElement 
{
   // name of the of the search string by which we'll do filtering
   private String searchString;


   /**
    * Constructs a new NoteFilter instance.
    */
   public NoteFilter() 
   {
   }

     /**
     * Constructs a new NoteFilter instance.
     * @param searchString the name of the search string used by the filter.
     */
   public NoteFilter(String searchString) 
   {
     this.searchString = searchString;
   } 


   /**
    * Filters forecastable units based on the searchString parameter (indicate that note has to contain a particular string
    * to be forecastable).
    * 
    * @param    forecastableUnit containing forecastable unit
    * @return   true if the unit has a non-empty note that contains the search string (if one is set), false otherwise.
    * @throws HierarchyFilterException
    */
   public boolean filter(ForecastableUnit forecastableUnit) throws HierarchyFilterException 
   {
      // A null unit, a null note and an empty note all reject the unit.
      boolean result = false;

      try 
      {
         if(forecastableUnit != null) 
         {
            String note = forecastableUnit.getNote();

            if(note != null) 
            {
               if(note.length() > 0) 
               {
                  // heuristic: it contains a note => so not blocked if not filtering on a string,
                  // otherwise, only if it contains a particular string
                  result = true;

                  // This is a case-sensitive substring test, e.g. note "late promo" passes with
                  // search "promo" but fails with "Promo". An empty search string matches any
                  // non-empty note.
                  if(searchString != null) 
                  {
                     int index = note.indexOf(searchString);

                     if(index < 0)
                     {
                        result = false;
                     }
                  }
               } // if (note.length() > 0) 
            }  // if (note != null)
         } // forecastableUnit != null
      } 
      catch (ForecastableUnitException e) 
      {
          // The unit exception is wrapped with message key 2.
          throw new HierarchyFilterException("Can not check if unit contains note", 2, null, e);
      }

     return result;
    }

    /**
     * Get the search string to look for in the Notes field
     * 
     * @return String containing search String.
     */
    public String getSearchString()
   {
      return searchString;
   }

   /**
    * Set the seach String in the Notes Field
    * 
    * @param searchString String containing the search string
    */
   public void setSearchString(String searchString)
   {
      this.searchString = searchString;
   }


   /**
    * Returns string representation of the filter.
    * 
    * @return    String representing the object in human readable form.
    */
   public String toString() 
   {
      StringBuffer sb = new StringBuffer();

      sb.append("NoteFilter, search string: ").append(searchString);
      return sb.toString();
   } 

}
