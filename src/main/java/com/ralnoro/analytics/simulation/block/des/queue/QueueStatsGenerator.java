package com.ralnoro.analytics.simulation.block.des.queue;

import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockStatsGenerator;

/**
 * QueueStatsGenerator is an interface that identifies a block as being able to
 * generate a set of queue statistics.
 * 
 */
public interface QueueStatsGenerator extends BlockStatsGenerator, BlockChangeSource
{
   /**
    * @return the queue statistics of this block
    */
   QueueStats getQueueStats();
} // interface QueueStatsGenerator
