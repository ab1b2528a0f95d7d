/*
 * Builds a transformation set that names two methods and no sets, converts it with toMappedList
 * into a NoNullMappedList, and checks that the METHODS, SETS and LINEAR entries are lists of sizes
 * two, zero and zero.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;

import org.junit.jupiter.api.Test;

/**
 * A transformation set that names only method programs.
 */
class ITransformationSetTest
{
    @Test
    void setWithOnlyMethodsConvertsToAMappedList() throws Exception
    {
        ITransformationSet set = new ITransformationSet(null);
        set.setName("TSET1");
        set.setMethodNames(new String[] { "M1", "M2" });
        MappedList list = new NoNullMappedList();
        set.toMappedList(list);
        assertEquals(2, ((MappedList) list.get("METHODS")).size());
        // The empty SETS and LINEAR entries must still be present as lists; if get gave null for
        // either key, size would throw.
        assertEquals(0, ((MappedList) list.get("SETS")).size());
        assertEquals(0, ((MappedList) list.get("LINEAR")).size());
    }
}
