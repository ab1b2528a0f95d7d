package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;
import java.util.List;

/**
 * The selection summary of a campaign group: its cells, packages and channels, and its
 * optimization.
 */
public class SelectionSummaryVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public boolean optimization;

    public String optimizationMethod;

    public Date lastOptimizedDate;

    public List cellSummaryNodes;

    public List cellSummary;

    public List packageSummary;

    public List channelSummary;
}
