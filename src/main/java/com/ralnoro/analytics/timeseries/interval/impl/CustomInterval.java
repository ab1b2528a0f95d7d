/*
 * Extends the base interval with the largest begin value and the source data set name of a
 * user-defined interval. The date-time flag is derived from that largest value at construction.
 * The flag then decides whether the maximum is wrapped as a date-time or a date timing value.
 */
package com.ralnoro.analytics.timeseries.interval.impl;

import com.ralnoro.analytics.timeseries.interval.DateTimeValue;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.TimingValue;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * A CustomInterval has a name, and has an associated max timing value from the data set. 
 */
public class CustomInterval extends BaseInterval implements Serializable {
	private static final long serialVersionUID = 1L;
	private double maxBegin;
    private String dataSet;
    
  
    /**
     * Default constructor.
     */
    public CustomInterval() {
    }
    
    public CustomInterval(String name, 
                          String shiftInterval, 
                          int seasonality, 
                          int maxShift, 
                          String format, 
                          String dtformat, 
                          double maxBegin, 
                          boolean simple, 
                          int order,
                          String dataSet) {
        // dateTime is true only when maxBegin exceeds 86400: 90000 gives true and 86400 gives
        // false. setMaxBegin does not recompute it later.
        super(name, shiftInterval, seasonality, maxShift, format, dtformat,
              maxBegin>86400, simple, order);
        
        this.maxBegin = maxBegin;
        this.dataSet = dataSet;
    }
    
    public String getLocalizedName () {
        // getName() is passed as the first argument to one shared format pattern, so every custom
        // label is built from that pattern rather than looked up per name.
        return MessageFormat.format (RB.getString( "BaseTimeInterval.CUSTOM.label.fmt.txt"), getName());
    }
    
    public boolean getSimple() {
        // Always returns false, whatever simple flag the constructor stored; getIsSimpl still
        // returns that stored flag.
        return false;
    }

    public double getMaxBegin() {
        return maxBegin;
    }
    
    public void setMaxBegin(double maxBegin) {
        this.maxBegin = maxBegin;
    }
    
    public String getDataSet() {
        return dataSet;
    }
    
    public void setDataSet(String dataSet) {
        this.dataSet = dataSet;
    }
    
    public TimingValue getMaxTimingValue() {
        // Uses the flag fixed at construction, so a maxBegin changed later keeps its original
        // wrapper type.
        return super.getDateTime()? new DateTimeValue(maxBegin): new DateValue(maxBegin);
    }    

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Custom interval ");
        sb.append(getName());
        sb.append(" Max defined value: ");
        sb.append(maxBegin);
        sb.append(" Defined in data set: ");
        sb.append(dataSet);
        return sb.toString();
    }    
}
