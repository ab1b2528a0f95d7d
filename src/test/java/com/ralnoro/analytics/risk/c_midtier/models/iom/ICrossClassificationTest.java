/*
 * Builds stored hierarchies as nested mapped lists of variables, each with a name and a cross
 * value, and checks the cross classification specifications that are read back from them.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassSpecification;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A cross classification read back from its stored hierarchies.
 */
class ICrossClassificationTest
{
    /**
     * Each variable is a mapped list holding its NAME and its CROSS value as a Double; the cross
     * values 0 and 1 appear in both hierarchies below.
     */
    private static MappedList variable(String name, int cross)
    {
        MappedList l = new NoNullMappedList();
        l.add("NAME", name);
        l.add("CROSS", new Double(cross));
        return l;
    }

    @Test
    void aCrossingStaysWithinItsOwnSpecification()
    {
        MappedList first = new NoNullMappedList();
        first.add(variable("A", 0));
        first.add(variable("B", 1));
        MappedList second = new NoNullMappedList();
        second.add(variable("D", 1));
        second.add(variable("C", 0));
        MappedList hierarchies = new NoNullMappedList();
        hierarchies.add(first);
        hierarchies.add(second);

        List<RiskDimCrossClassSpecification> specifications = new ArrayList<RiskDimCrossClassSpecification>();
        // Fills the empty list with one specification per hierarchy; the first one's single
        // crossing must name only A and B, in list order, even though D and C carry the same cross
        // values.
        ICrossClassification.setSpecficationsFromMappedList(hierarchies, specifications);

        assertEquals(2, specifications.size());
        assertEquals(1, specifications.get(0).getCrossings().length);
        assertArrayEquals(new String[] { "A", "B" }, specifications.get(0).getCrossings()[0].getVariableNames());
    }
}
