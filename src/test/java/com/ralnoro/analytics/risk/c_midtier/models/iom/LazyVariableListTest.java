/*
 * Tests LazyVariableList without a server behind it. The first test checks that contains answers
 * from the names given to the constructor. The second overrides createMap so that every name maps
 * to itself, as if it had already been fetched, and then checks that retainAll with a name outside
 * the list returns.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A list of variables known by name and fetched when read.
 */
class LazyVariableListTest
{
    @Test
    void holdsTheNamesItWasGivenBeforeAnyIsRead()
    {
        // No variable is read in this test, so each contains call must be answered from the given
        // names alone.
        LazyVariableList list = new LazyVariableList(null, Arrays.asList("Rate", "Spread"));
        assertTrue(list.contains("Rate"));
        assertTrue(list.contains("Spread"));
        assertFalse(list.contains("Other"));
    }

    @Test
    void retainingOtherVariablesReturns()
    {
        final List<String> names = Arrays.asList("Rate", "Spread");
        // Every variable has been fetched already, each standing for itself by name.
        LazyVariableList list = new LazyVariableList(null, names)
        {
            @Override
            protected Map createMap()
            {
                Map map = new CaseInsensitiveMap();
                for (String name : names)
                {
                    map.put(name, name);
                }
                return map;
            }
        };
        // Only completion is asserted: the ten-second preemptive timeout turns a retainAll that
        // never returns into a failure.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> list.retainAll(Collections.singletonList("Other")));
    }
}
