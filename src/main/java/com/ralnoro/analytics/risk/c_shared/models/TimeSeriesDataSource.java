package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;
import java.util.List;

/**
 * This represents market data that has been stored as a historical list.
 */
public interface TimeSeriesDataSource extends MarketDataSource {
   /**
    * Gets the holding interval.
    * 
    * @return <code>String</code>
    */
   @Override
   public String getInterval();

   /**
    * Sets the holding interval.
    * 
    * @param interval
    *           Interval
    */
   @Override
   public void setInterval(String interval);

   /**
    * Gets the historical dates under the source.
    * 
    * @return <code>List</code>
    */
   public List getDates();

   /**
    * Gets all variables for a given date.
    * 
    * @param date
    * @return <code>List</code>
    */
   public List getVariables(Date date);

   /**
    * Gets all variables for a given date format and date.
    * 
    * @param dateFormat
    * @param date
    * @return <code>List</code>
    */
   public List getVariables(String dateFormat, Date date);

   /**
    * Gets the variable for the given name and date.
    * 
    * @param name
    * @param date
    * @return <code>Variable</code>
    */
   public Variable getVariable(String name, Date date);
}
