package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

/**
 * A scrolling interval whose cursor _currDate is moved by rollUp and rollDown. The cursor and
 * timeIntervalType both start null and are passed unchecked to the calculator, so set them before
 * rolling.
 */
public abstract class AbstractUnboundedTimeInterval implements DateInterval {

    private Date _date;

    /**
     * _pageSize defaults to 1 and is not used by the rolls in this class.
     */
    private int _multiplier, _shift, _pageSize = 1;

    private Date[] _intervalDates;

    private IntervalPeriodCalculator _intervalPeriodCalc;

    private String timeIntervalType;

    private Date _currDate;

    public AbstractUnboundedTimeInterval(IntervalPeriodCalculator intervalCalculator, Date date, int multiplier,
            int shift) {
        this._date = date;
        this._multiplier = multiplier;
        this._shift = shift;
        this._intervalPeriodCalc = intervalCalculator;
    }

    /**
     * Roll up the current interval by the given step size 
     * @param step
     */
    public void rollUp(int step) {
        Date[] dates = _intervalPeriodCalc.getTimeIntervalPeriodsBefore(this.getTimeIntervalType(), this
                .getMultiplier(), this.getShift(), _currDate, step);
        // The cursor moves to the earliest returned date, so the next rollUp continues from there.
        // An empty result throws ArrayIndexOutOfBoundsException.
        _currDate = dates[0];
        this.setIntervalDates(dates);
    }

    /**
     * Roll down the current interval by the given step size
     * @param step
     */
    public void rollDown(int step) {
        Date[] dates = _intervalPeriodCalc.getTimeIntervalPeriodsAfter(this.getTimeIntervalType(), this.getMultiplier(),
                this.getShift(), _currDate, step);
        // The cursor moves to the latest returned date, the mirror of rollUp.
        _currDate = dates[dates.length - 1];
        this.setIntervalDates(dates);
    }

    public void setPageSize(int size) {
        _pageSize = size;

    }

    public int getPageSize() {
        return _pageSize;
    }

    /**
     * Returns the multiplier, how the period is to be repeated as given by the Forecast Studio intervals
     * 
     * @see DateInterval#getMultiplier
     */
    public int getMultiplier() {

        return _multiplier;
    }

    /**
     * Returns the shift, the specifc position of the period as given by the Forecast Studio intervals
     * 
     * @see DateInterval#getShift
     */
    public int getShift() {

        return _shift;
    }

    /**
     * Returns the reference date for this time interval
     * 
     * @see DateInterval#getDate
     */
    public Date getDate() {

        return _date;
    }

    protected void setIntervalDates(Date[] dates) {
        this._intervalDates = dates;
    }

    public Date[] getIntervalDates() {
        return this._intervalDates;
    }

    public String getTimeIntervalType() {
        return timeIntervalType;
    }

    protected void setTimeIntervalType(String timeIntervalType) {
        this.timeIntervalType = timeIntervalType;
    }

    protected IntervalPeriodCalculator getIntervalPeriodCalculator() {
        return _intervalPeriodCalc;
    }

    public Date getCurrDate() {
        return _currDate;
    }

    public void setCurrDate(Date date) {
        _currDate = date;
    }

}
