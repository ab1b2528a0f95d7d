package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import java.util.Date;

/**
 * This interface provides methods to get occurrences of an event
 */
public interface SelectableEventOccurence {
    
    /**
     * @return type of period such as DAY, WEEKDAY, SEMIMONTH, etc.
     */
    public String getPeriodType();
    
    /**
     * @return get start of the occurrence
     */
    public Date getStartDate();
    
    /**
     * @return get end of the occurrence
     */
    public Date getEndDate();

}
