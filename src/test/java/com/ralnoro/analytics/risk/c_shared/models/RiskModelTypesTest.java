/*
 * Checks three shared model types: the SAS code of the two bounded profit and loss types, the
 * order of the keys in MapTableModel's entry set, and ObjectType.lookup of the name DRIVER.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The risk client's shared model types: computation types, object types and the map table model.
 */
class RiskModelTypesTest
{
    @Test
    void profitLossBoundsGiveTheirOwnCode()
    {
        assertEquals("PL(BOUNDEDABOVE)", VarProfitLossType.BOUNDED_ABOVE.getSASCodeTranslation());
        assertEquals("PL(BOUNDEDBELOW)", VarProfitLossType.BOUNDED_BELOW.getSASCodeTranslation());
    }

    @Test
    void mapTableModelEntriesKeepTheirOwnKeys()
    {
        MapTableModel model = new MapTableModel();
        model.put("a", "1");
        model.put("b", "2");
        model.put("c", "3");
        List<Object> keys = new ArrayList<Object>();
        // The entries are all collected first and their keys read only afterwards, so each entry
        // must keep its own key after the iterator has moved on.
        List<Map.Entry> entries = new ArrayList<Map.Entry>();
        for (Iterator it = model.entrySet().iterator(); it.hasNext();)
            entries.add((Map.Entry) it.next());
        for (Map.Entry entry : entries)
            keys.add(entry.getKey());
        // The expected order is the order of the put calls: a, b, c.
        assertEquals(Arrays.asList("a", "b", "c"), keys);
    }

    @Test
    void objectTypeLookupFindsTheDriverType()
    {
        // assertSame requires the lookup to return the OBJ_DRIVER constant itself.
        assertSame(ObjectType.OBJ_DRIVER, ObjectType.lookup("DRIVER"));
    }
}
