package com.ralnoro.analytics.risk.c_midtier.models.iom.copula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;

import org.junit.jupiter.api.Test;

/**
 * A copula is read back from a mapped list that holds its numbers as Double, the way the copula
 * classes write them.
 */
class CopulaMappedListTest
{
    @Test
    void tCopulaReadsBackFromDoubleValues()
    {
        MappedList list = new NoNullMappedList();
        list.add("PARENT_TYPE", new Double(1.0));
        list.add("COPTYPE", new Double(2.0));
        list.add("COVTYPE", new Double(1.0));
        list.add("COPTDF", new Double(4.5));
        list.add("ASYM", new Double(1.0));

        ICopula copy = ICopula.newInstance(null, list);
        assertTrue(copy instanceof ITCopula, String.valueOf(copy));
        ITCopula read = (ITCopula) copy;
        assertEquals(1, read.getParentType());
        assertEquals(1, read.getCorrelation());
        assertTrue(read.hasAsymmetry());
        assertEquals(4.5, read.getDegreesOfFreedom(), 0.0);
    }
}
