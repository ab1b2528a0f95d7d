package com.ralnoro.analytics.crm.flow.client;

/**
 * One interval of a selection criterion: its bounds (constants or data items) and whether each
 * bound is inside.
 */
public class SelectCriteriaIntervalValueVO extends SelectCriteriaValueVO {

    private static final long serialVersionUID = 1L;

    public Object minValue;
    public boolean minInclusive;
    public Object maxValue;
    public boolean maxInclusive;
}
