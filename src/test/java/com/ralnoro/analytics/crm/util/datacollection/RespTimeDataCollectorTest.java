/*
 * Checks the levels RespTimeDataCollector gives to timed items when stops come out of order or are
 * repeated.
 */
package com.ralnoro.analytics.crm.util.datacollection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RespTimeDataCollectorTest {

    @Test
    void stoppingTheOuterItemMovesTheRunningInnerItemUp() {
        RespTimeDataCollector collector = new RespTimeDataCollector("times", true);
        collector.start("outer");
        collector.start("inner");
        collector.stop("outer");
        // The inner item is still running when the outer one stops, and afterwards it is expected
        // at level 1.
        assertEquals(1, collector.getDataList().get(1).getLevel());
    }

    @Test
    void stoppingAnItemTwiceLeavesTheNextItemAtTheTop() {
        RespTimeDataCollector collector = new RespTimeDataCollector("times", true);
        collector.start("load");
        collector.stop("load");
        collector.stop("load");
        collector.start("save");
        // The second stop of "load" must not leave its nesting in place, so "save" still starts at
        // level 1.
        assertEquals(1, collector.getDataList().get(1).getLevel());
    }
}
