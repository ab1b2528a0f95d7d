package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A communication's count threshold: its lower and upper bound (an upper bound of -1 means none).
 */
public class ThresholdVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    public Long lowerBound;
    public Long upperBound;
}
