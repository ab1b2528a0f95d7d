package com.ralnoro.analytics.risk.c_shared.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A key held by both joined maps shows once in the entries, with the left map's value, as get() gives it.
 */
class JoinedMapTest
{
    @Test
    void entriesShowASharedKeyOnceWithTheLeftValue()
    {
        Map<String, String> left = new HashMap<String, String>();
        left.put("rate", "left");
        Map<String, String> right = new HashMap<String, String>();
        right.put("rate", "right");
        right.put("term", "5");
        JoinedMap joined = new JoinedMap(left, right);

        Set entries = joined.entrySet();
        assertEquals(2, entries.size());
        for (Object o : entries)
        {
            Map.Entry entry = (Map.Entry) o;
            assertEquals(joined.get(entry.getKey()), entry.getValue());
        }
    }
}
