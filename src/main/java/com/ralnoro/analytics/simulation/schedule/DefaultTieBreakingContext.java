package com.ralnoro.analytics.simulation.schedule;

/**
 * The tie value is fixed at construction unless a subclass updates _tieBreakValue. In
 * DefaultScheduleList, a higher value runs first at equal times.
 */
public class DefaultTieBreakingContext implements TieBreakingContext {

    protected double _tieBreakValue;

    /**
     * Default constructor. Initializes the tie breaking value to 0.
     */
    public DefaultTieBreakingContext() {

    }
    /**
     * Use this constructor to set the tie breaking value for the context. This value can be
     * dynamically updated by derived classes.
     * @param tieBreakValue an initial tie breaking value
     */
    public DefaultTieBreakingContext(double tieBreakValue) {
        _tieBreakValue = tieBreakValue;
    }

    public double getTieBreakingValue() {
        return _tieBreakValue;
    }
}
