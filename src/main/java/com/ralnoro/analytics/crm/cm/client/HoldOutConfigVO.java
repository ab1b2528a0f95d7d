package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Value object of the hold-out (control group) settings of a communication or test split: whether
 * it is on, its size as a count or a percentage (sizingType 0: count, 1: percentage) and what is
 * done when the group comes out too small (-1 when no brief says).
 */
public class HoldOutConfigVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public boolean enabled;

    public long count;

    public double percentage;

    public int sizingType;

    public int tooSmallBehavior;
}
