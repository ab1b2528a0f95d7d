package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A hold-out control group of a communication as the client edits it: how it is sized (type 0 by a
 * count, type 1 by a percentage), its count and its percentage.
 */
public class HoldOutControlGroupVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    public int sizingType;
    public long count;
    public double percentage;
}
