/*
 * Turns two hierarchies of NAME/CROSS maps into specifications and checks that the crossing built
 * from the first hierarchy holds only that hierarchy's variables, in their listed order.
 */
package com.ralnoro.risk.dimensions.objs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassSpecification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A cross classification read back from its map form.
 */
class IRiskDimCrossClassificationTest
{
    /**
     * Builds one variable in the map form the loader reads: NAME holds the name and CROSS holds
     * the flag, boxed as a Double rather than an Integer.
     */
    private static Map<String, Object> variable(String name, int cross)
    {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("NAME", name);
        m.put("CROSS", new Double(cross));
        return m;
    }

    @Test
    void aCrossingStaysWithinItsOwnSpecification()
    {
        List<List<Map<String, Object>>> hierarchies = new ArrayList<List<Map<String, Object>>>();
        hierarchies.add(Arrays.asList(variable("A", 0), variable("B", 1)));
        // The second hierarchy also has a crossed variable (D, CROSS 1) and lists it before C, so
        // variables from it must not appear in the first crossing.
        hierarchies.add(Arrays.asList(variable("D", 1), variable("C", 0)));

        List<RiskDimCrossClassSpecification> specifications = new ArrayList<RiskDimCrossClassSpecification>();
        IRiskDimCrossClassification.setSpecficationsFromMappedList(hierarchies, specifications);

        assertEquals(2, specifications.size());
        // One hierarchy gives one specification, and the first has exactly one crossing, made of A
        // (CROSS 0) and B (CROSS 1) and nothing from D or C.
        assertEquals(1, specifications.get(0).getCrossings().length);
        assertArrayEquals(new String[] { "A", "B" }, specifications.get(0).getCrossings()[0].getVariableNames());
    }
}
