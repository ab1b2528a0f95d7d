/*
 * Checks the per-type counter of DefaultNodeNameGenerator for a node type it has not seen before.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * Counting default node names per node type.
 */
class DefaultNodeNameGeneratorTest
{
    @Test
    void askingWithoutIncrementForANewNodeTypeLeavesTheCountAlone()
    {
        // The generator starts from an empty map of counts.
        DefaultNodeNameGenerator generator = new DefaultNodeNameGenerator(null, new HashMap());

        // With false, the count is read but not advanced, so both calls give 0. The one-argument
        // form then returns 0 and advances, so the next call gives 1.
        assertEquals(0, generator.getNextNodeTypeCount("select", false));
        assertEquals(0, generator.getNextNodeTypeCount("select", false));
        assertEquals(0, generator.getNextNodeTypeCount("select"));
        assertEquals(1, generator.getNextNodeTypeCount("select"));
    }
}
