/*
 * Builds TimeInterval objects, each as a new TimeIntervalImpl, from several sources: defaults,
 * interval data attached to a time ID, another interval, a predefined or base interval, or an
 * interval name resolved against an optional custom-interval collection. Each overload hands its
 * input to one of the implementation's setters, so parsing and validation happen there, and
 * failures surface as TimeIntervalException. The name-plus-TimeID overload first works out whether
 * the interval is date or date-time, then prefixes the name before resolving it.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeIdIntervalData;
import com.ralnoro.analytics.forecasting.client.impl.TimeIntervalImpl;

public class TimeIntervalFactory {   
    
	 /**
	  * Only this overload and the owner overload call initializeDefaultValues; the data-based
	  * overloads rely on the setter to fill in the interval.
	  */
	 public static TimeInterval createInstance() throws TimeIntervalException{
		TimeInterval timeInterval= new TimeIntervalImpl();
		timeInterval.initializeDefaultValues();
	    return timeInterval;	    	    
    }
	
	 public static TimeInterval createInstance(TimeID owner) throws TimeIntervalException{
		 TimeInterval timeInterval= new TimeIntervalImpl();
		timeInterval.initializeDefaultValues();
		timeInterval.setOwner(owner);
	    return timeInterval;	    	    
    }
    	
    public static TimeInterval createInstance(TimeIdIntervalData tidinfo) throws TimeIntervalException{
        TimeIntervalImpl timeInterval= new TimeIntervalImpl();
        try {
            timeInterval.setInterval(tidinfo);
        } catch (IntervalParsingException e) {
               // Parse failures from the interval data are rethrown with code
               // COULD_NOT_CREATE_INTERVAL, keeping the parse exception as the cause.
               throw new TimeIntervalException(TimeIntervalException.COULD_NOT_CREATE_INTERVAL,e);
        }
        return timeInterval;           
    }
    
    public static TimeInterval createInstance(TimeIdIntervalData tidinfo, TimeID owner) throws TimeIntervalException{
        TimeIntervalImpl timeInterval= new TimeIntervalImpl();
        timeInterval.setOwner(owner);
        timeInterval.setInterval(tidinfo);        
        return timeInterval;           
    }

    public static TimeInterval createInstance(TimeInterval timeInterval) throws TimeIntervalException{
        // The source is rejected up front with a message naming this overload; otherwise the copy
        // is made through setInterval on a fresh implementation.
        if(timeInterval == null) {
        	throw new NullPointerException("Null argument passed to createInstance(TimeInterval).");
        }
        TimeInterval newInterval = new TimeIntervalImpl();
        newInterval.setInterval(timeInterval,false);
        return newInterval;           
    }  
    
    public static TimeInterval createInstance(PredefinedTimeInterval pti) throws TimeIntervalException{
        TimeInterval timeInterval= new TimeIntervalImpl();
        // A null pti fails here with a NullPointerException when interval() is called.
        timeInterval.setInterval(pti.interval());
        return timeInterval;           
    }
    
    public static TimeInterval createInstance(BaseTimeInterval interval) throws TimeIntervalException{
    	TimeInterval newInterval = new TimeIntervalImpl();
        newInterval.setInterval(interval);
        return newInterval;           
    }         
    
    public static TimeInterval createInstance(String intervalName, CustomIntervalsCollection cic) throws TimeIntervalException{
        // Null names and names shorter than two characters, such as "D", are rejected with an
        // IllegalArgumentException whose message is the name itself.
        if(intervalName != null && intervalName.length() >= 2){
        	TimeInterval newInterval = new TimeIntervalImpl();
            newInterval.setIntervalFromName(intervalName, cic);
            return newInterval;
        }
        else{
            throw new IllegalArgumentException(intervalName);
        }
    }
    
    public static TimeInterval createInstance(String intervalName, CustomIntervalsCollection cic, TimeID timeid) throws TimeIntervalException{
        if(timeid == null){
            throw new NullPointerException();
        }

        boolean isDateTime = false;
        TimeIdIntervalData tidinfo = timeid.getTidInfo();
        
        // The date-time flag comes from the time ID's interval data when that data has an interval
        // name, and otherwise from the interval already on the time ID. With neither, the call
        // fails before the name is checked.
        if(tidinfo != null && tidinfo.getIntervalName() != null) {
            isDateTime = tidinfo.isDateTime();
        }else{
            TimeInterval ti = timeid.getTimeInterval();

            if(ti == null) {
                throw new TimeIntervalException("Date vs. date-time unknown.", 247, new String[]{});
            }

            isDateTime = ti.isDateTime();
        }
        
        if(intervalName != null && intervalName.length() >= 2){
            // The custom lookup uses the name as passed, before upper-casing, and is skipped when
            // no collection is given.
            boolean isCustom = (cic != null && cic.getCustomIntervalBaseName(intervalName) != null);            
            intervalName = TimeIntervalUtility.getPrefixedIntervalName(intervalName.toUpperCase(), isCustom, isDateTime);            
            TimeInterval newInterval = new TimeIntervalImpl();
            newInterval.setIntervalFromName(intervalName, cic);
            return newInterval;
        }
        else{
            throw new IllegalArgumentException(intervalName);
        }
        
    }
}
