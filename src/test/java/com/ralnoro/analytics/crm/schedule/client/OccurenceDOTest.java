/*
 * Checks that the copy constructor carries over the user name and the surrogate key of the
 * execution record it copies.
 */
package com.ralnoro.analytics.crm.schedule.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class OccurenceDOTest {

    @Test
    void aCopyOfAnExecutionRecordKeepsWhoRanItAndItsKey() {
        OccurenceDO run = new OccurenceDO(3, new GregorianCalendar(2026, 0, 1, 9, 0).getTime(), "__5",
                "jdoe", 1, 7, "Weekly mail", Long.valueOf(42L));

        OccurenceDO copy = new OccurenceDO(run);

        assertEquals("jdoe", copy.getUserName());
        assertEquals(Long.valueOf(42L), copy.getSurrogateKeyNbr());
    }
}
