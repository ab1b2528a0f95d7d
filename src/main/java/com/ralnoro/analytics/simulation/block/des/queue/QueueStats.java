/*
 * Declares read-only getters for a snapshot of one queue block: its name and id, a time, entity
 * counts, queue lengths and waiting times.
 */
package com.ralnoro.analytics.simulation.block.des.queue;

/**
 * A snapshot of a queue's statistics.
 */
public interface QueueStats {
    String getBlockName();

    Integer getBlockId();

    double getTime();

    int getInCount();

    int getOutCount();

    int getBalkCount();

    int getRenegedCount();

    int getQueueLength();

    int getMaxQueueLength();

    double getMaxWait();

    double getAvgQueueLength();

    double getAvgWait();
}
