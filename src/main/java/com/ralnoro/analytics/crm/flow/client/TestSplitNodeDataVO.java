package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutConfigVO;

/**
 * Transfer form for A/B test split nodes (a cell's A/B test: its description and the sort order
 * its rows are split in).
 */
public class TestSplitNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public HoldOutConfigVO holdOutConfig;

    public ChampionChallengerConfigVO championChallengerConfig;
}
