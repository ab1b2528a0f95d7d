/*
 * Checks that QueryBuilderContext keeps flow properties by key between begin and end, and gives
 * the passed default for a key never set.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Flow properties kept while a query is built.
 */
class QueryBuilderContextTest
{
    @Test
    void eachFlowPropertyIsReadBackByItsKey()
    {
        // begin comes before any set, and end sits in the finally block, so the context is closed
        // even when an assertion fails.
        QueryBuilderContext.begin();
        try {
            QueryBuilderContext.setFlowProperty("node1", "first");
            QueryBuilderContext.setFlowProperty("node2", "second");

            assertEquals("first", QueryBuilderContext.getFlowProperty("node1", null));
            assertEquals("second", QueryBuilderContext.getFlowProperty("node2", null));
            assertEquals("none", QueryBuilderContext.getFlowProperty("node3", "none"));
        } finally {
            QueryBuilderContext.end();
        }
    }
}
