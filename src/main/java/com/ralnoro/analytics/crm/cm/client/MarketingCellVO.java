package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataVO;

/**
 * A marketing cell of a communication as the client edits it: the cell node's id, whether its A/B
 * test is enabled, and the A/B test split's data.
 */
public class MarketingCellVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    public String cellId;
    public boolean abTestEnabled;
    public TestSplitNodeDataVO testSplitNodeDataVO;
}
