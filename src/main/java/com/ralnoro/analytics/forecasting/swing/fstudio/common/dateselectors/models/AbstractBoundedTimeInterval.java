/*
 * Holds the reference date, multiplier, shift and period calculator for intervals confined to a
 * fixed span. All four are set once in the constructor and have no setters. Subclasses read them
 * through the getters and hand them to the calculator.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

public abstract class AbstractBoundedTimeInterval implements DateInterval {
    private int multiplier;
    private int shift;
    private Date date;
    private IntervalPeriodCalculator _intervalPeriodCalc;
    
    public AbstractBoundedTimeInterval(IntervalPeriodCalculator intervalCalculator, Date date, int multiplier, int shift) {
        this.date = date;
        this.multiplier = multiplier;
        this.shift = shift;
        this._intervalPeriodCalc = intervalCalculator;
    }

    /* (non-Javadoc)
     * @see DateInterval#getMultiplier()
     */
    public int getMultiplier() {
        
        return multiplier;
    }

    /* (non-Javadoc)
     * @see DateInterval#getShift()
     */
    public int getShift() {
        
        return shift;
    }

    /* (non-Javadoc)
     * @see DateInterval#getDate()
     */
    public Date getDate() {
        
        return date;
    }
    
    /**
     * Subclasses call this to compute their periods; it holds whatever the constructor was given,
     * including null.
     */
    public IntervalPeriodCalculator getIntervalPeriodCalc() {
        return _intervalPeriodCalc;
    }
}
