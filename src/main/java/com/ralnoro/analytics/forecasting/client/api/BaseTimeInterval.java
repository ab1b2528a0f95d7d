/*
 * Describes a time interval by name, order, seasonality, display format and shift limits, and
 * orders intervals through compareTo and isLessThan.
 */
package com.ralnoro.analytics.forecasting.client.api;

public interface BaseTimeInterval
{

    String getName();
    
    int getOrder();
    
    int getSeasonality();
    
    String getFormat();
    
    boolean isDateTime();
    
    int compareTo(BaseTimeInterval anotherTime);
    
    boolean isLessThan(BaseTimeInterval anotherTime);
    
    String getLocalizedName(); 
    
    int getMaxShift();
    
    String getShiftInterval();
        
    boolean isNone();
       
    boolean getIsSimpl();
    
}
