package com.ralnoro.analytics.simulation.block.des.server;

import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockStatsGenerator;

/**
 *  An interface that classes implement to indicate the ability
 *  to generate Server Stats.
 */
public interface ServerStatsGenerator extends BlockStatsGenerator, BlockChangeSource {

    /**
     *  Gets the object that stores the server stats
     *
     *  @return a reference to this block's ServerStats object
     */
    public ServerStats getServerStats();
	
}
