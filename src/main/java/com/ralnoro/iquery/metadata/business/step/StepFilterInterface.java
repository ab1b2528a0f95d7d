package com.ralnoro.iquery.metadata.business.step;

/**
 * A step of a data item that filters its members (a navigation, member, rank or data-based filter): the
 * action the filter takes on the members it selects.
 */
public interface StepFilterInterface extends StepInterface {

    /** The filter's action on the members it selects (0 keeps them). */
    int getActionType();

    void setActionType(int actionType);
}
